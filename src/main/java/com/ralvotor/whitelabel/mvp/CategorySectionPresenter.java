/*
 * Binds one category section of a feed into a supplied view. bindSection stores the category,
 * section config, shared story map and mode flags, looks up the section's views, sets background
 * colours and a two-column grid, starts the shimmer placeholder and then calls initAdapter.
 * initAdapter builds a FeedAdapter over the shared models list and then either requests the first
 * page of stories through CategoryFeedLoader (paginated) or reads stories already stored in the
 * story map under the section's position. A successful load ends in showStories, which styles the
 * header, slices the stories when paginated, hides loading views, replaces the single model and
 * refreshes the adapter.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HomeSection;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclasses decide what the header's view-all controls do through onViewAllClicked. Each instance
 * holds the state of one bound section view.
 */
public abstract class CategorySectionPresenter {

    private final Context context;
    /**
     * Ids of read stories from CategoryRepository, handed to the adapter by loadCategories.
     */
    private ArrayList<String> items;
    private CategoryRepository categoryLoader;
    private View underlineView;
    private GridLayoutManager lLayout;
        /**
         * When true, stories are fetched from the network and sliced by the category's baseIndex
         * and postCount. When false, they are read from storyMap.
         */
        private boolean paginated;


    private Category category;
    private SectionConfig sectionConfig;
    private FeedsAdsConfig feedsAdsConfig;
    private BannerAdConfig bannerAdConfig;
    private View sectionView;
    /**
     * While false, initModels rebuilds the model lists and hideLoadingViews hides the shimmer.
     * bindSection resets it to false on every bind.
     */
    public boolean shimmerHidden = false;
    ShimmerFrameLayout shimmerContainer;
    ProgressBar progressBar;
    TextView sectionName;
    Button viewAllButton;
    TextView viewAllText;
    ImageView verticalIcon;
    TextView noDataText;
    RelativeLayout sectionHeader;
    RelativeLayout noInternetLayout;
    /**
     * Passed to the adapter. bindSection appends to it and nothing here clears it.
     */
    ArrayList<Category> categories = new ArrayList<>();

    private Snackbar snackbar;
    private RecyclerView itemsRecycler;
    private LinearLayout inflatedLayout;
    private TextView errorText;
    private ProgressBar spinner;
    private LinearLayout loadMoreLayout, loadFreshLayout;
    /**
     * Written only through the adapter's setLoadingState override.
     */
    private boolean loadingFresh;
    private int page = 1;
    private ArrayList<DataModel> sectionModels;
    /**
     * Map shared between sections and keyed by section position. Paginated loads write the
     * displayed stories into it, and non-paginated binds read them back.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storyMap;
    private int storyMapKey;

    public FeedAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than reassigned after the adapter exists.
     */
    ArrayList<DataModel> models;
    /**
     * Set from bindSection's fetchHistory argument and passed unchanged to requestCategory.
     */
    private boolean fetchFresh;

    /**
     * Context must be an Activity, because bindSection and the span lookup cast it to one.
     */
    public CategorySectionPresenter(Context context) {
        new Handler();
        items = new ArrayList<>();
        this.context = context;
    }


    /**
     * Requests page 1 with 20 items for the current category. On success, the first model's
     * stories go to showStories. On failure, loading views are hidden and the empty state is
     * shown. Progress changes are ignored, and the remaining arguments are passed through as
     * given.
     */
    private void fetchCategoryStories(final Context context) {
        CategoryFeedLoader.getInstance(context).requestCategory(this.category,
                CategoryFeedLoader.getInstance(context).buildUrl(this.category.categoryId, 1, 20),
                new CategoryFeedLoader.DataListener() {
                    @Override
                    public void onStoriesReady(ArrayList<DataModel> homeData,
                                               int totalItems, boolean fromCache) {
                        // Expects at least one model in homeData. An empty list would throw here.
                        ArrayList<NewsStory> stories = homeData.get(0).getNewStories();
                        showStories(homeData, stories, context);
                    }
                }, () -> {
                    hideLoadingViews();
                    showEmptyState(context);
                },
                true, 0, new CategoryFeedLoader.ProgressListener() {
                    @Override
                    public void onLoadingChanged(boolean loading) {
                    }
                }, fetchFresh, 1, false
        );
    }

    public abstract void onViewAllClicked(Category category);

    /**
     * The grid has two spans. With a sub-featured card config, positions 1 and 2 take one span
     * each and sit side by side, while every other position fills the row. For example, positions
     * 0, 1, 2, 3 give 2, 1, 1, 2. Without that config, every item gets 2.
     */
    private int calculateSpanSize(int index, Activity context, Category category, SectionConfig sectionConfig) {
        if (sectionConfig != null && sectionConfig.subFeaturedCardConfig != null) {

            if (index == 1 || index == 2) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Header views start hidden until configureHeader shows them. This must run before
     * showStories, which reads these fields; initAdapter calls it before loading.
     */
    private void bindViews(View view) {
        sectionName = ((TextView) view.findViewById(R.id.sectionName));
        viewAllButton = ((Button) view.findViewById(R.id.viewAllButton));
        viewAllText = ((TextView) view.findViewById(R.id.viewAll_tv));
        noDataText = ((TextView) view.findViewById(R.id.noData_tv));
        sectionHeader = ((RelativeLayout) view.findViewById(R.id.sectionHeader));
        sectionHeader.setVisibility(View.GONE);
        noInternetLayout = ((RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article));
        noInternetLayout.setVisibility(View.GONE);
        progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        underlineView = view.findViewById(R.id.underLineVW);
        verticalIcon = view.findViewById(R.id.verticalIcon);
    }

    /**
     * The spinner, adapter and layouts used here are set in bindSection and initAdapter, so this
     * must not run before both. setLoadingState(false) reaches the adapter override, which clears
     * loadingFresh.
     */
    private void hideLoadingViews() {
        if (!shimmerHidden && shimmerContainer != null) {
            shimmerContainer.setVisibility(View.GONE);
            if (shimmerContainer.isShimmerStarted()) {
                shimmerContainer.stopShimmer();
            }
        }
        spinner.setVisibility(View.GONE);
        adapter.setLoadingState(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Seeds one empty model for the category so the adapter has an entry while stories load. When
     * shimmerHidden is true, the existing lists are kept.
     */
    private void initModels() {
        if (!shimmerHidden) {
            models = new ArrayList<>();
            sectionModels = new ArrayList<>();
            DataModel currentCatDataModel = new DataModel(category,
                    new ArrayList<NewsStory>(),
                    category.designType, null
            );
            models.add(currentCatDataModel);
            sectionModels.add(currentCatDataModel);
        }
    }

    /**
     * The header is styled only when a section config exists. The adapter's filtered models
     * receive the raw loader models before any slicing.
     */
    private void showStories(ArrayList<DataModel> dataModels, ArrayList<NewsStory> cachedStories, Context context) {
        if (sectionConfig != null) {
            HeaderConfig ac = sectionConfig.headerConfig;
            configureHeader(sectionView, this.category, ac);
        }
        adapter.setFilteredModels(dataModels);
        int startPost = this.category.baseIndex;
        // Slice bounds for this section. For example, baseIndex 5, postCount 10 and 12 stories
        // give an end of 15, which is clamped to 12, so stories 5 to 11 are shown.
        int endPost = this.category.baseIndex + this.category.postCount;
        Logger.info("category_detail", "baseIndex- " + this.category.baseIndex + "lastIndex- " + endPost);
        if (endPost > cachedStories.size()) {
            endPost = cachedStories.size();
        }

        // If baseIndex exceeds the clamped end, subList throws. The exception is caught and the
        // whole list is kept.
        try {
            if (paginated) {
                // Copying detaches the slice from the source list, so later changes to either list
                // do not affect the other.
                cachedStories = new ArrayList<NewsStory>(cachedStories.subList(startPost, endPost));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoadingViews();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        if (cachedStories.size() > 0) {
            // Cleared in place because the adapter holds this list. The section then shows exactly
            // one model with the sliced stories.
            models.clear();

            DataModel dataModel = new DataModel(this.category, cachedStories, this.category.designType, null);
            models.add(dataModel);
            // Storing the shown stories under this section's position lets a later non-paginated
            // bind reuse them.
            if (storyMap != null) {
                storyMap.put(storyMapKey, cachedStories);
            }
            adapter.notifyDataSetChanged();
        } else {
            hideLoadingViews();
            showEmptyState(context);
        }


    }

    private void showEmptyState(Context context) {
    }

    /**
     * When the header config is enabled, it applies text, sizes, colours, height, margins, icon,
     * underline and view-all controls. Otherwise the header is hidden and its texts are blanked.
     * Color.parseColor throws on a malformed colour string, and nothing here catches it.
     */
    private void configureHeader(View view, Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            sectionHeader.setVisibility(View.VISIBLE);
            sectionName.setText(category.Name);
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)
                    sectionHeader.getLayoutParams();
            // The icon colour is applied only when enabled with a non-empty colour. The background
            // must be a GradientDrawable, and mutate() keeps the colour change from reaching other
            // views that share the same drawable.
            if (headerConfig.verticalIcon.isStatus()
                    && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                this.verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable) verticalIcon
                        .getBackground()
                        .mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                this.verticalIcon.setBackground(drawable);
            }
            // Height is the larger of the configured and minimum heights, so a configured 40
            // against a minimum of 48 gives 48. The float is truncated by the cast.
            int headerDefaultHeight = sectionHeader.getMinimumHeight();
            relativeParams.height = (int) headerConfig.headerHeightMobile > headerDefaultHeight ?
                    (int) headerConfig.headerHeightMobile : headerDefaultHeight;
            // Needs four margin entries, applied in setMargins order: left, top, right, bottom.
            int[] margins = {(int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2],
                    (int) headerConfig.margin[3]};
            relativeParams.setMargins(margins[0], margins[1], margins[2], margins[3]);

            // Only the text view is ever shown. The button stays gone in both branches but still
            // receives text, size and colour.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(View.GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // The solid header colour is also passed as the fallback used when the gradient has
            // fewer than three colours.
            if (headerConfig.gradientConfig != null
                    && headerConfig.gradientConfig.gradientStatus) {
                int color = Color.parseColor(headerConfig.headerBGColor);
                applyGradientBackground(headerConfig.gradientConfig, sectionHeader, color);
            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }
            if (headerConfig.getUnderLineConfig().isStatus()) {
                underlineView.setVisibility(View.VISIBLE);
                underlineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underlineView.setVisibility(View.GONE);
            }

            // Both view-all controls report this section's category to the subclass.
            viewAllButton.setOnClickListener((v) -> {

                onViewAllClicked(category);
            });
            viewAllText.setOnClickListener((v) -> {

                onViewAllClicked(category);
            });

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

        } else {
            sectionHeader.setVisibility(View.GONE);
            sectionName.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }

    }


    /**
     * Builds one empty model per home section, carrying that section's category config, and
     * records each category for the adapter.
     */
    private void setupHomeSections(ArrayList<HomeSection> list) {
        models = new ArrayList<>();
        sectionModels = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HomeSection homeSection = list.get(i);
            categories.add(homeSection.category);
            DataModel dataModel = new DataModel(homeSection.category,
                    new ArrayList<NewsStory>(),
                    homeSection.category.designType, homeSection.categoryConfig);
            models.add(dataModel);
            sectionModels.add(dataModel);
        }
    }

    /**
     * Gets the repository lazily, replaces the read ids and gives them to the adapter. Any
     * exception is swallowed, leaving the adapter with whatever read ids it had.
     */
    private void loadCategories(Activity activity) {
        try {
            if (categoryLoader == null) {
                categoryLoader = CategoryRepository.getInstance(activity);
            }
            items.clear();
            items = categoryLoader.getReadIds(activity);
            adapter.setReadIds(items);
        } catch (Exception e) {
        }
    }

    /**
     * Only the first three colours are used, at stops 0, 0.5 and 1. With fewer colours, the solid
     * colour is used instead.
     */
    public void applyGradientBackground(GradientConfig gradient, View paletteLinear, int color) {
        List<String> colors = gradient.colorListGradient;
        // three colours are read below
        if (colors != null && colors.size() > 2) {
            int startColor = Color.parseColor(colors.get(0));
            int midColor = Color.parseColor(colors.get(1));
            int endColor = Color.parseColor(colors.get(2));

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {

                    // Direction comes from the view's current size: diagonal runs corner to
                    // corner, vertical runs top to bottom, and any other or empty type runs left
                    // to right. For example, a 300x80 view set to vertical gives a gradient from
                    // (0,0) to (0,80).
                    int w = 0, h = 0;
                    if (Helper.isNonEmpty(gradient.typeGradient)) {
                        if (gradient.typeGradient.equalsIgnoreCase("diagonal")) {
                            w = paletteLinear.getWidth();
                            h = paletteLinear.getHeight();
                        } else if (gradient.typeGradient.equalsIgnoreCase("vertical")) {
                            w = 0;
                            h = paletteLinear.getHeight();
                        } else {
                            w = paletteLinear.getWidth();
                            h = 0;
                        }
                    } else {
                        w = paletteLinear.getWidth();
                        h = 0;
                    }

                    // REPEAT tiles the colours again beyond the end point.
                    return new LinearGradient(0, 0, w, h,
                            new int[]{startColor, midColor, endColor},
                            new float[]{0, 0.5f, 1},
                            Shader.TileMode.REPEAT);
                }
            };

            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(sf);
            paletteLinear.setBackground(paint);

        } else {
            paletteLinear.setBackgroundColor(color);
        }
    }

     /**
      * The order matters: models exist before the adapter wraps them, the adapter is attached
      * before loading, and bindViews runs before showStories needs the header views. The adapter's
      * openCategory override requires the activity to be a MainActivityNewDesign.
      */
     void initAdapter(Activity activity, Category category) {
        Logger.info("inload", " currentCategory Name- " + category.Name);
        initModels();
        adapter = new FeedAdapter(models,
                shimmerHidden,
                categories,
                activity,true,null) {
            @Override
            public void setLoadingState(boolean state) {
                loadingFresh = state;
            }

            @Override
            public void openCategory(Category category) {
                ((MainActivityNewDesign)activity).onCategorySelected(category,false,0);
            }
        };
         adapter.setHeaderLayout(inflatedLayout);
         adapter.setSectionConfig(sectionConfig);

            adapter.attachWindow(activity.getWindowManager());
         loadCategories(activity);
        itemsRecycler.setAdapter(adapter);
        page = 1;
        adapter.setTabIndex(1);
        bindViews(sectionView);
        if (paginated){
            fetchCategoryStories(activity);
        } else {
            // Non-paginated binds expect storyMap to hold a list under storyMapKey, usually stored
            // by an earlier paginated load of the same position.
            ArrayList<NewsStory> data = storyMap.get(storyMapKey);
            models.clear();
            DataModel dataModel = new DataModel(category, data, category.designType, null);
            models.add(dataModel);
            showStories(models, data, activity);

        }
     }

    /**
     * Must be called before any other work on this presenter, since it supplies every view and
     * setting. position becomes the story map key, and fetchHistory becomes fetchFresh.
     */
    public void bindSection(View contentView, Category category, SectionConfig sectionConfig, HashMap<Integer, ArrayList<NewsStory>> storyMap, int position, boolean paginated,boolean fetchHistory) {
        this.category = category;
        this.sectionConfig = sectionConfig;
    this.sectionView = contentView;
        this.storyMap = storyMap;
        this.paginated = paginated;
        this.storyMapKey = position;
        this.fetchFresh=fetchHistory;

        // Ad configs are looked up once and then cached. A failed lookup is printed and leaves the
        // field null. A null feedsAdsConfig makes the banner lookup throw, and that is caught too.
        if (feedsAdsConfig == null) {
            try {
                this.feedsAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bannerAdConfig == null) {
            try {
                this.bannerAdConfig = this.feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        inflatedLayout = contentView.findViewById(R.id.inflatedLL);
        itemsRecycler = contentView.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = contentView.findViewById(R.id.ll_load_more);
        loadFreshLayout = contentView.findViewById(R.id.ll_load_fresh);
        spinner = contentView.findViewById(R.id.pw_spinner);
        shimmerContainer = contentView.findViewById(R.id.shimmer_view_container);
        errorText = contentView.findViewById(R.id.errorTV);

        // Background colours are applied in turn: the app recycler colour, then the section
        // colour, then the category's own colour. The last one set wins.
        itemsRecycler.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));

        contentView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));

        // Two spans, matching the values returned by calculateSpanSize.
        lLayout = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        lLayout.setAutoMeasureEnabled(true);
        itemsRecycler.setHasFixedSize(false);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //1- half size
                //2- full size
                return calculateSpanSize(position, (Activity) context, category, sectionConfig);
            }
        });
        itemsRecycler.setLayoutManager(lLayout);

        final boolean isHomeScreen = false;
        shimmerHidden = false;
        if (isHomeScreen) {
            try {
                itemsRecycler.
                        setBackgroundColor(Color.parseColor(
                                AppConfiguration.getInstance().design.homeConfig.backgroundColor));
            } catch (Exception e) {

            }
            if (AppConfiguration.getInstance().design.homeConfig.homeCategoryList != null
                    && AppConfiguration.getInstance().design.homeConfig.homeCategoryList.size() > 0) {
                ArrayList<HomeSection> list = AppConfiguration.getInstance().design.homeConfig.homeSectionsList;
                setupHomeSections(list);
            } else {
                categories.add(category);
            }
        } else {
            try {
                // A null section config or an unparsable colour is caught, and the earlier colour
                // is kept.
                String bgColorCode = sectionConfig.backgroundColor;
                itemsRecycler.setBackgroundColor(Color.parseColor(bgColorCode));
            } catch (Exception e) {

            }
            categories.add(category);
        }
        // The shimmer shows from bind until hideLoadingViews runs after loading.
        if (!shimmerHidden) {
            shimmerContainer.setVisibility(View.VISIBLE);
            shimmerContainer.startShimmer();
        }
        if (Helper.isNonEmpty(category.bgColor))
            itemsRecycler.setBackgroundColor(Color.parseColor(category.bgColor));

        initAdapter((Activity) context, category);
    }





    /**
     * Empty hook that subclasses may override.
     */
    public void onDataChanged(boolean cleared) {
    }
}
