/*
 * Shows a category's stories as a looping, swipeable carousel with an optional styled header.
 * loadPosts2 stores the caller's settings and shows a spinner. It then either fetches the first
 * page through CategoryFeedLoader (paginated mode) or reads the stories from the caller's cache
 * map. Both paths end in onStoriesLoaded, which trims the list to the category's slice, writes
 * non-empty results back to the cache, and calls showPosts or showEmptyView. showPosts inflates
 * the carousel, wraps a FeaturedStoryPagerAdapter in a LoopPagerAdapter, sizes the pager from the
 * card config, keeps dot indicators in step with the selected page, and then binds and styles the
 * header.
 */
package com.ralvotor.whitelabel.FeedActivities;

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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;

import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionCarouselPostsLayout extends LinearLayout {
    private View underLineView;
    public Context context;
    RelativeLayout headerLayout;
    TextView sectionNameView;
    public TextView storyReadTimeView;
    TextView viewAllText;
    TextView noDataText;
    Button viewAllButton;
    Activity activity;
    /**
     * The slice actually shown in the carousel. onStoriesLoaded replaces it, and its size sets
     * both the number of dots and the modulus used to map looping pager positions back to a dot.
     */
    ArrayList<NewsStory> currentStories = new ArrayList<>();
    RelativeLayout noInternetLayout;
    private SectionConfig sectionConfig;
    CardConfig cardConfig;
    private Category category;

    LinearLayout navigationLayout;
    PageIndicatorView pageIndicator;
    ImageView verticalIconView;
    ViewPager viewPager;
    FeaturedStoryPagerAdapter pagerAdapter;
    private LinearLayout loadFreshLayout;
    private boolean loadFresh;
    private boolean forceRefresh;
    /**
     * Handed to the pager adapter as section tags. setAllReadIds can replace it before or after
     * the adapter exists.
     */
    private ArrayList<String> readIds ;
    /**
     * The full, unsliced list from the last load. showPosts passes it to the adapter as the
     * filtered stories, while the adapter's main list is the slice.
     */
    private ArrayList<NewsStory> stories;
    /**
     * Map owned by the caller and keyed by cacheKey. The non-paginated path reads from it, and
     * every non-empty load writes its slice back under the same key.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storyCache;
    private int cacheKey;
    /**
     * Chooses between fetching from the network and reading from storyCache. It also decides
     * whether onStoriesLoaded slices the list by baseIndex and postCount.
     */
    private boolean paginated;


    public SectionCarouselPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        readIds = new ArrayList<>();
        this.context = context;
    }

    /**
     * Must run on the view inflated in showPosts, because loadHeader3 uses every field set here.
     * The header and the no-internet banner start hidden, so they only appear if the header config
     * turns them on.
     */
    private void bindViews(View view) {
        sectionNameView = (TextView) view.findViewById(R.id.sectionName);
        viewAllButton = (Button) view.findViewById(R.id.viewAllButton);
        viewAllText = (TextView) view.findViewById(R.id.viewAll_tv);
        noDataText = (TextView) view.findViewById(R.id.noData_tv);
        headerLayout = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(GONE);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
        underLineView = view.findViewById(R.id.underLineVW);
        storyReadTimeView = view.findViewById(R.id.storyReadTime);
        verticalIconView = view.findViewById(R.id.verticalIcon);
    }

    private void getDataFromApi() {
        // Always asks for page 1 with 20 items. The category slice is then cut out of that page in
        // onStoriesLoaded.
        String categoryUrl = CategoryFeedLoader.getInstance(context).buildUrl(category.categoryId, 1, 20);
        CategoryFeedLoader.getInstance(context).requestCategory(category, categoryUrl, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> dataModelArrayList, int pageNum, boolean isPostLoadingComplete) {
                // Only the first DataModel's stories are used. Loading-progress callbacks are
                // ignored; the spinner from showLoading stays until showPosts or showEmptyView
                // clears the layout.
                ArrayList<NewsStory> stories = dataModelArrayList.get(0).getNewStories();
                onStoriesLoaded(stories);
            }
        }, new CategoryFeedLoader.ErrorListener() {

            @Override
            public void onError() {
                showEmptyView();
            }
        }, true, 0, new CategoryFeedLoader.ProgressListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        }, forceRefresh, 1, false);
    }

    /**
     * Example: baseIndex 5, postCount 10, 12 stories gives lastIndex 15, clamped to 12, so
     * subList(5, 12) keeps 7 stories. If baseIndex were 14, subList throws and the fallback keeps
     * the first 10.
     */
    private void onStoriesLoaded(ArrayList<NewsStory> stories) {
        // The full list is recorded before slicing so the adapter still receives every loaded
        // story as its filtered list.
        setToBePassStories(stories);
        int baseIndex = category.baseIndex;
        int lastIndex = baseIndex + category.postCount;
        Logger.info("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (lastIndex > stories.size())
            lastIndex = stories.size();

        try {
            // Cache-loaded lists are shown whole, since the slice was already taken when they were
            // cached.
            if (paginated)
                stories = new ArrayList<>(stories.subList(baseIndex, lastIndex));
        } catch (Exception e) {
            // Fall back to the first postCount stories when the requested range is invalid
            if (stories.size() > category.postCount) {
                stories = new ArrayList<>(stories.subList(0, category.postCount));
            }
            e.printStackTrace();
        }

        currentStories = stories;


        if (stories.size() > 0) {
            // Only non-empty slices are cached, so a later non-paginated load with the same key
            // gets this slice rather than the full page.
            if (storyCache != null)
                storyCache.put(cacheKey, currentStories);
            showPosts();
        } else {
            showEmptyView();
        }

    }

    /**
     * When headerConfig is null or its status is off, the header is hidden and its texts cleared.
     * Otherwise every header part is styled from the config, and the colour strings go through
     * Color.parseColor.
     */
    private void loadHeader3(View view, final Category category, HeaderConfig headerConfig) {
        Logger.debug("LOG_TAG", "SectionCarouselPostsLayout loadHeader()");

        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            headerLayout.setVisibility(VISIBLE);
            sectionNameView.setText(category.Name);
            sectionNameView.setTextSize(headerConfig.headerFontSizeMobile);

          // The header's own layout params object is edited in place for the height and margins
          // below.
          RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();

          if(headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon()!=null && !headerConfig.verticalIcon.getIcon().isEmpty()){
              verticalIconView.setVisibility(VISIBLE);
              // mutate() gives this view its own copy of the background, so recolouring it does
              // not change other views that share the same drawable. The icon string is used as a
              // colour, not an image.
              GradientDrawable bgShape = (GradientDrawable)verticalIconView.getBackground().mutate();
              bgShape.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
              verticalIconView.setBackground(bgShape);
          }

            int minimumHeight = headerLayout.getMinimumHeight();
            // Example: headerHeightMobile 40.7 truncates to 40; with a minimum height of 48 the
            // header gets 48.
            params.height = (int) headerConfig.headerHeightMobile > minimumHeight ?
                    (int) headerConfig.headerHeightMobile : minimumHeight;
            float[] margin = headerConfig.margin;
            // Margins are read as left, top, right, bottom, so the config array needs at least
            // four entries.
            params.setMargins((int) margin[0], (int) margin[1], (int) margin[2], (int) margin[3]);

            // The button stays hidden in both branches; only the text link can be shown, though
            // the button still receives the size and text.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionNameView.setTextColor(Color.parseColor(headerConfig.headerFontColor));

            GradientConfig gradientConfig = headerConfig.gradientConfig;
            // headerBGColor is only the fallback used when the gradient has fewer than two
            // colours, or a plain fill when the gradient is off.
            if (gradientConfig != null && gradientConfig.gradientStatus) {
                int colorFrom = Color.parseColor(headerConfig.headerBGColor);
                applyGradient(headerConfig.gradientConfig, headerLayout, colorFrom);


            } else {
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(View.VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLineView.setVisibility(View.GONE);
            }

            // The view-all target depends on the host activity type. Under any other activity this
            // method sets no click listener.
            if (activity instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(v -> ((MainActivityNewDesign) activity).onCategorySelected(category, false, 0));
                viewAllText.setOnClickListener(v -> ((MainActivityNewDesign) activity).onCategorySelected(category, false, 0));
            }
            if(activity instanceof NewsForMeActivity){
                viewAllButton.setOnClickListener(v -> ((NewsForMeActivity)activity).onCategoryClicked(category,false,0));
                viewAllText.setOnClickListener(v -> ((NewsForMeActivity)activity).onCategoryClicked(category,false,0));
            }
            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(GONE);
            sectionNameView.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
        }
    }

    /**
     * The adapter set first is immediately replaced by the LoopPagerAdapter that wraps it, so the
     * pager ends up with the looping adapter.
     */
    private void attachAdapter() {
        viewPager.setAdapter(pagerAdapter);
        LoopPagerAdapter adapter = new LoopPagerAdapter((pagerAdapter));
        viewPager.setAdapter(adapter);
    }

    /**
     * Adds one 15×15 px dot per story with a 5 px right gap, the first one selected.
     * navigationLayout comes from the freshly inflated view in showPosts, so dots never pile up
     * across reloads.
     */
    private void setNavigation(int count) {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(15, 15);
        lparams.setMargins(0, 0, 5, 0);

        for (int i = 0; i < count; i++) {

            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_unselected);
            }
            imageView.setLayoutParams(lparams);
            navigationLayout.addView(imageView);
        }
    }

    /**
     * Replaces every child with a grey 60 px bar. Its message depends on whether Helper reports a
     * network connection at the moment of the call.
     */
    public void showEmptyView() {
        clearViews();
        RelativeLayout containerLayout = new RelativeLayout(context);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(displaymetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerParams);

        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        if (Helper.isNetworkAvailable(context)) {
            textView.setText("No posts found.");
        } else {
            textView.setText("No Internet Connection");
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        containerLayout.addView(textView);
        addView(containerLayout);
    }

    /**
     * Does not clear existing children, so the spinner is appended after them. It disappears when
     * showPosts or showEmptyView later removes all views.
     */
    public void showLoading() {
        RelativeLayout containerLayout = new RelativeLayout(context);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(displaymetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerParams);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progress.setLayoutParams(params);
        containerLayout.addView(progress);
        addView(containerLayout);
    }

    /**
     * With two colours the stops are [A, B, B]; with three or more they are [A, B, C], and any
     * extra colours are ignored. With fewer than two, the view just gets colorFrom as a flat fill.
     */
    public void applyGradient(GradientConfig gradientConfig, final View view, int colorFrom) {
        List<String> colorGradientList = gradientConfig.colorListGradient;
        if (colorGradientList != null && colorGradientList.size() > 1) {
            final int startColor = Color.parseColor(colorGradientList.get(0));
            final int centerColor = Color.parseColor(colorGradientList.get(1));
            final int endColor = Color.parseColor(colorGradientList.get(colorGradientList.size() > 2 ? 2 : 1));
            ShapeDrawable.ShaderFactory mShaderFactory = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int xVal, yVal;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        // "diagonal" runs top-left to bottom-right, "vertical" runs top to bottom,
                        // and any other or empty type runs left to right.
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            xVal = view.getWidth();
                            yVal = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            xVal = 0;
                            yVal = view.getHeight();
                        } else {
                            xVal = view.getWidth();
                            yVal = 0;
                        }
                    } else {
                        xVal = view.getWidth();
                        yVal = 0;
                    }
                    // Stops at 0, 0.5 and 1 place the second colour exactly at the midpoint.
                    LinearGradient lg = new LinearGradient(0, 0, xVal, yVal,
                            new int[]{startColor,
                                    centerColor,
                                    endColor},
                            new float[]{0, 0.5f, 1},
                            Shader.TileMode.REPEAT);
                    return lg;
                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(mShaderFactory);
            view.setBackground(paint);
        } else {
            view.setBackgroundColor(colorFrom);
        }
    }

    /**
     * Entry point. Every field is set before loading starts because the async callbacks and
     * showPosts read them. In non-paginated mode storyCache must already hold a list under
     * cacheKey.
     */
    public void loadPosts2(final ArrayList<NewsStory> stories, SectionConfig sectionConfig, Activity activity, boolean
            loadFresh, final Category category, final HashMap<Integer, ArrayList<NewsStory>> storyCache, int cacheKey, boolean paginated, boolean forceRefresh) {
        Logger.debug("LOG_TAG", "Section Carousel Posts Layout loadPosts()");
        this.sectionConfig = sectionConfig;
        this.activity = activity;
        this.loadFresh = loadFresh;
        this.category = category;
        this.storyCache = storyCache;
        this.cacheKey = cacheKey;
        this.forceRefresh = forceRefresh;
        this.paginated = paginated;
        showLoading();
        // sectionConfig is dereferenced here, so it must be non-null even though showPosts later
        // checks it for null.
        this.cardConfig = sectionConfig.otherCardConfig;

        if (paginated) {
            getDataFromApi();
        } else {
            onStoriesLoaded(this.storyCache.get(this.cacheKey));
        }

    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Rebuilds the whole carousel from currentStories, removing the spinner or any earlier content
     * first.
     */
    public void showPosts() {
        clearViews();
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so the header can be bound and styled first; the view is only
        // added at the end.
        View view = layoutInflater.inflate(R.layout.theme4_top_story_crousal_layout, this, false);
        Helper.getStatusBarColor(context, AppConfiguration.getInstance().design);
        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);

        viewPager = (ViewPager) view.findViewById(R.id.topStoryPager);
        if (Helper.isNonEmpty(category.bgColor))
            viewPager.setBackgroundColor(Color.parseColor(category.bgColor));
        // The card layout is chosen from the card type, and the adapter's main list is the current
        // slice.
        pagerAdapter = new FeaturedStoryPagerAdapter(this.context, (currentStories), this, cardConfig, Helper.getCardLayout(this.cardConfig.cardTypeForiPhone),
                category);
        pagerAdapter.activity = activity;
        pagerAdapter.setSectionTags(this.readIds);
        pagerAdapter.setFilteredStories(stories);

        attachAdapter();

        int minimumHeight = viewPager.getMinimumHeight();
        int height;
        // Auto-height cards, or cards with an image ratio that are not one of the three banner
        // types, wrap their content. Otherwise the card height is used, raised to the pager's
        // minimum: for example, 180.5 with a minimum of 200 becomes 200.
        if (this.cardConfig.isAutoHeightForCard() || (Helper.isNonEmpty(this.cardConfig.imageRatio) && !(this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") || this.cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")))) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else
            height = Math.max((int) this.cardConfig.height, minimumHeight);
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();
        navigationLayout = (LinearLayout) view.findViewById(R.id.ll_slider_icons);
        pageIndicator = (PageIndicatorView) view.findViewById(R.id.pageIndicatorView);
        setNavigation(currentStories.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Index of the selected dot, always in the range 0 to story count minus 1.
            int current = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The looping adapter reports positions beyond the story count
                current = position % currentStories.size();
                try {
                    for (int i = 0; i < currentStories.size(); i++) {
                        ImageView imageView = (ImageView) navigationLayout.getChildAt(i);
                        if (i == current) {
                            imageView.setImageResource(R.drawable.dot_selected);
                        } else {
                            imageView.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        viewPager.setCurrentItem(0);

        try {
            // When a fresh load is flagged, the banner is shown and the pager gets a new looping
            // adapter again.
            if (loadFresh) {
                loadFreshLayout.setVisibility(VISIBLE);
                attachAdapter();
            } else {
                loadFreshLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Handler handler = new Handler();
            // The fresh-load banner is hidden 3000 ms later whether or not it was shown, using a
            // Handler created on the calling thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFreshLayout.setVisibility(GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binding happens only now, after the carousel is set up, so the header fields point into
        // this newly inflated view.
        bindViews(view);
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            loadHeader3(view, category, headerConfig);
        }
        addView(view);

    }

    /**
     * Pushes the new ids to the adapter if the carousel has already been built. Otherwise
     * showPosts picks them up when it creates the adapter.
     */
    public void setAllReadIds(ArrayList<String> sectionTags) {
        readIds = sectionTags;
        if (pagerAdapter != null){
            pagerAdapter.setSectionTags(this.readIds);
        }
    }


    /**
     * Stores the full list that showPosts later hands to the adapter as its filtered stories.
     */
    public void setToBePassStories(ArrayList<NewsStory> stories) {
        this.stories = stories;
    }
}
