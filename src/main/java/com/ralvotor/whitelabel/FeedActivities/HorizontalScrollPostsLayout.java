/*
 * Shows one feed category as a horizontally scrolling row of story cards, with a header whose look
 * comes from a SectionConfig. loadSection is the entry point. It stores the section's settings and
 * then either fetches stories through CategoryFeedLoader (paginated) or reads them from a page map
 * shared with the caller. showStories slices and stores the list, addStoriesView inflates the row
 * and binds its header views, and loadHeader2 styles the header. When there is nothing to show,
 * showEmptyState puts a grey message in place of the row.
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
import android.os.Build;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

public class HorizontalScrollPostsLayout extends LinearLayout {

    Activity hostActivity;

    ImageView verticalIcon;


    RelativeLayout sectionHeaderLayout;

    TextView sectionNameTextView;

    Button viewAllButton;
    /**
     * Starts as an empty list so the adapter always gets a non-null exclude list. setAllReadIds
     * replaces the reference, and only adapters built after that call see the new list.
     */
    private ArrayList<String> readIds =new ArrayList<>();
    TextView noDataTextView;

    TextView viewAllTextView;

    /**
     * Holds the full, unsliced list from the last showStories call. addStoriesView hands it to the
     * adapter as its filtered stories, while the adapter's own posts are the sliced loadedPosts.
     */
    private ArrayList<NewsStory>storiesToPass;

    public Context context;

    RelativeLayout noInternetLayout;
    private FeedCardAdapter postsAdapter ;
    private ArrayList<NewsStory> loadedPosts;
    private Category category;
    private View underlineView;
    /**
     * Only stored and returned through its accessors; no method here reads it.
     */
    private Queue<UnifiedNativeAd> nativeAds;
/**
 * When true, loadSection fetches from the network and showStories cuts the list down to the
 * category's baseIndex/postCount window. When false, the list from storiesByPage is shown whole.
 */
private boolean paginated;
    private boolean useCache;

    private int pageIndex;
    /**
     * The caller owns this map and it is keyed by pageIndex. In non-paginated mode it is the
     * source of the stories, and showStories writes the displayed list back under the same key
     * whenever it is non-empty.
     */
    private HashMap<Integer, ArrayList<NewsStory> > storiesByPage;
    private CardConfig cardConfig;
    private SectionConfig sectionConfig;
    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // View.setNestedScrollingEnabled only exists from API 21, hence the version check. Turning
        // it off keeps this row from taking part in a parent's nested scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }
        this.context = context;

    }
    /**
     * Must run on each freshly inflated row layout before loadHeader2, because every header field
     * is re-pointed at that layout's views. Both the header and the no-internet block start hidden
     * until loadHeader2 decides otherwise.
     */
    private void bindViews(View layout) {
        sectionNameTextView = layout.findViewById(R.id.sectionName);
        viewAllButton = layout.findViewById(R.id.viewAllButton);
        viewAllTextView = layout.findViewById(R.id.viewAll_tv);
        noDataTextView = layout.findViewById(R.id.noData_tv);
        sectionHeaderLayout = layout.findViewById(R.id.sectionHeader);
        sectionHeaderLayout.setVisibility(GONE);
        noInternetLayout = layout.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
        underlineView = layout.findViewById(R.id.underLineVW);
        verticalIcon = layout.findViewById(R.id.verticalIcon);

    }
    /**
     * Requests the category through the shared CategoryFeedLoader with the useCache flag from
     * loadSection. Success goes to showStories, failure goes to showEmptyState, and loading-state
     * changes are ignored.
     */
    private void getDataFromApi() {


        String urlToGet = CategoryFeedLoader.getInstance(context).buildUrl(category.categoryId,1,20);
        CategoryFeedLoader.getInstance(context).requestCategory(category, urlToGet, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> newLoadedStories, int newLoadedstoriesSize, boolean hasMore) {


                // Only the first DataModel in the result is used; its stories become this row's
                // list.
                ArrayList<NewsStory> stories = newLoadedStories.get(0).getNewStories();


                showStories(stories);

            }
        }, new CategoryFeedLoader.ErrorListener() {
            @Override
            public void onError() {
                showEmptyState();

            }
        }, true, 0, new CategoryFeedLoader.ProgressListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        }, useCache,1,false);
    }


        /**
         * Takes the window [baseIndex, baseIndex + postCount) of the list, clamped to its size.
         * For example, baseIndex 5, postCount 10 and 12 stories gives lastIndex 15, which is cut
         * to 12, so stories 5 to 11 (seven cards) are shown. An empty result shows the empty state
         * instead of a row.
         */
        private void showStories(ArrayList<NewsStory> stories) {
        setToBePassStories(stories);
        int baseIndex = category.baseIndex;
        int lastIndex = baseIndex + category.postCount;
        Logger.info("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (lastIndex > stories.size())
            lastIndex = stories.size();

        // If baseIndex lies past the clamped lastIndex, for example baseIndex 14 with 12 stories,
        // subList throws. The exception is printed and the unsliced list is shown.
        try {
            if(paginated){
                stories = new ArrayList<>(stories.subList(baseIndex, lastIndex));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        // A shallow copy, so the list stored in storiesByPage and given to the adapter is not the
        // caller's list object.
        loadedPosts = (ArrayList<NewsStory>) stories.clone();
        if (loadedPosts.size() > 0) {
            if(storiesByPage!=null){
                storiesByPage.put(pageIndex,loadedPosts);
            }

            addStoriesView();
        } else {
            showEmptyState();
        }


    }

    /**
     * A null or disabled config hides the header and clears its texts. Otherwise it shows the
     * header and applies the text, size, colours, icon, height, margins, underline and view-all
     * settings. Every colour goes through Color.parseColor, which throws IllegalArgumentException
     * on a string it cannot parse.
     */
    private void loadHeader2(Category category, HeaderConfig headerConfig) {
        Logger.debug("LOG_TAG","HorizontalScrollPostsLayout loadHeader()");
        if (headerConfig==null ||  !headerConfig.status) {
            sectionHeaderLayout.setVisibility(GONE);
            sectionNameTextView.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
            return;
        }
        noInternetLayout.setVisibility(GONE);
        noDataTextView.setVisibility(GONE);
        sectionHeaderLayout.setVisibility(VISIBLE);

        sectionNameTextView.setText(category.Name);
        sectionNameTextView.setTextSize(headerConfig.headerFontSizeMobile);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionHeaderLayout.getLayoutParams();


        // The icon is shown only when it is enabled and has a non-empty colour string; otherwise
        // its visibility is left as the layout defines it.
        if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
            verticalIcon.setVisibility(VISIBLE);

            // The background must be a GradientDrawable or the cast fails. mutate() gives this
            // view its own drawable state, so tinting it does not recolour other views that share
            // the same resource.
            GradientDrawable drawable = (GradientDrawable) verticalIcon.getBackground().mutate();
            drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));

            verticalIcon.setBackground(drawable);

        }

        // The header height is the larger of the view's minimum height and headerHeightMobile. For
        // example, a minimum of 40 and a config value of 56.7 gives 56.
        int minimumHeight = sectionHeaderLayout.getMinimumHeight();
        if ((int) headerConfig.headerHeightMobile > minimumHeight) {
            minimumHeight = (int) headerConfig.headerHeightMobile;

        }

        // The params are changed in place without setLayoutParams. This works because the row is
        // added and laid out only after addStoriesView finishes.
        layoutParams.height = minimumHeight;

        // setMargins takes left, top, right, bottom, so margin needs at least four entries in that
        // order.
        layoutParams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);

        // The button ends up GONE in both branches. When enabled, only the text view is shown and
        // clickable; when disabled, the button's text and size are set but it stays hidden.
        if (headerConfig.viewAllConfig.status) {
            viewAllTextView.setVisibility(VISIBLE);
            viewAllTextView.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
            viewAllButton.setVisibility(GONE);
            viewAllTextView.setText(headerConfig.viewAllConfig.text);
        } else {
            viewAllTextView.setVisibility(GONE);
            viewAllButton.setVisibility(GONE);
            viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
            viewAllButton.setText(headerConfig.viewAllConfig.text);

        }


        sectionNameTextView.setTextColor(Color.parseColor(headerConfig.headerFontColor));

        // If the gradient is on, headerBGColor is still parsed and used as the fallback when fewer
        // than two gradient colours are given.
        if (headerConfig.gradientConfig!=null && headerConfig.gradientConfig.gradientStatus) {
            int color = Color.parseColor(headerConfig.headerBGColor);
            applyGradient(headerConfig.gradientConfig, sectionHeaderLayout, color);

        } else {
            sectionHeaderLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));

        }
        if (headerConfig.getUnderLineConfig().isStatus()) {
            /**
             * Line under header
             * */
            underlineView.setVisibility(VISIBLE);
            underlineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
        } else {
            underlineView.setVisibility(GONE);
        }

        // Clicks on "view all" open the category only when the host is one of these two
        // activities; any other host gets no click handler.
        if (hostActivity instanceof MainActivityNewDesign) {
            viewAllButton.setOnClickListener(v -> {
                ((MainActivityNewDesign) hostActivity).onCategorySelected(category, false, 0);
            });
            viewAllTextView.setOnClickListener(v -> {
                ((MainActivityNewDesign) hostActivity).onCategorySelected(category, false, 0);
            });
        }
        if (hostActivity instanceof NewsForMeActivity) {
            viewAllButton.setOnClickListener(v -> {
                ((NewsForMeActivity) hostActivity).onCategoryClicked(category, false, 0);
            });
            viewAllTextView.setOnClickListener(v -> {
                ((NewsForMeActivity) hostActivity).onCategoryClicked(category, false, 0);
            });
        }
        viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        viewAllTextView.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

    }

    /**
     * Replaces whatever the layout holds with a new row. The steps are: inflate, attach a
     * horizontal RecyclerView with a FeedCardAdapter over loadedPosts, size it, bind and style the
     * header, and finally add it as the only child.
     */
    private void addStoriesView() {
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.horizontal_scroll_post_layout, this, false);
        RecyclerView recyclerView;
        recyclerView = layout.findViewById(R.id.horizontalPostRV);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        postsAdapter = new FeedCardAdapter(context, loadedPosts, cardConfig, category);
        recyclerView.setAdapter(postsAdapter);
        postsAdapter.activity = hostActivity;

        // The adapter keeps these list references as they are at this moment. A later
        // setAllReadIds or setToBePassStories does not reach an adapter that was already built.
        postsAdapter.setExcludeTags(readIds);
        postsAdapter.setFilteredStories(storiesToPass);

        int height = recyclerView.getMinimumHeight();
        // Banner card types, or cards with no image ratio, get a fixed height: the larger of the
        // RecyclerView's minimum and cardConfig.height. Every other card type wraps its content.
        if (!Helper.isNonEmpty(cardConfig.imageRatio) || cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")||cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {

            if ((int) cardConfig.height > height) {
                height = (int) cardConfig.height;

            }
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.getLayoutParams().height = height;
        recyclerView.requestLayout();
        bindViews(layout);
        // The header is styled only when a SectionConfig is present; otherwise it stays hidden as
        // bindViews left it.
        if(sectionConfig!=null){
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            loadHeader2(category,headerConfig);
        }
        addView(layout);

    }
    /**
     * Replaces the content with a screen-wide container holding a grey bar, 60 pixels tall and
     * centred. Its text depends on Helper.isNetworkAvailable: no network shows a connection
     * message, otherwise "no posts".
     */
    public void showEmptyState() {
        clearViews();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView noPostsTextView = new TextView(context);
        noPostsTextView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        noPostsTextView.setGravity(Gravity.CENTER);
        if (Helper.isNetworkAvailable(context)) {
            noPostsTextView.setText("No posts found.");
        } else {
            noPostsTextView.setText("No Internet Connection");
        }
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        noPostsTextView.setLayoutParams(textViewParams);
        relativeLayout.addView(noPostsTextView);
        addView(relativeLayout);
    }
    /**
     * Adds a centred indeterminate spinner without clearing existing children.
     */
    public void showLoading() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar.setLayoutParams(progressBarParams);
        relativeLayout.addView(progressBar);
        addView(relativeLayout);
    }

    /**
     * Needs at least two colour strings. Only the first three are used, and any fewer than two
     * fall back to the solid defaultBackgroundColor.
     */
    public void applyGradient(GradientConfig gradientConfig, View view, int defaultBackgroundColor) {
        List<String> colorList = gradientConfig.colorListGradient;
        if (colorList != null && colorList.size() > 1) {
            int color0 = Color.parseColor(colorList.get(0));
            int color1 = Color.parseColor(colorList.get(1));
            // Three colours are placed at 0, 0.5 and 1. With two colours, null positions make
            // LinearGradient spread them evenly from start to end.
            final int color[] = colorList.size() > 2
                    ? new int[]{color0, color1, Color.parseColor(colorList.get(2))}
                    : new int[]{color0, color1};

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The end point comes from the view's current size, not from the resize
                    // arguments. For a 300x50 view, "diagonal" runs from (0,0) to (300,50),
                    // "vertical" from (0,0) to (0,50), and any other or empty type from (0,0) to
                    // (300,0).
                    int x1 = 0;
                    int y1 = 0;
                    int x2, y2;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            x2 = view.getWidth();
                            y2 = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            x2 = x1;
                            y2 = view.getHeight();
                        } else {
                            x2 = view.getWidth();
                            y2 = y1;
                        }
                    } else {
                        x2 = view.getWidth();
                        y2 = y1;
                    }

                    return new LinearGradient(x1, y1, x2, y2, color, color.length > 2 ? new float[]{0, 0.5f, 1} : null, Shader.TileMode.REPEAT);
                }
            };
            // A PaintDrawable with a ShaderFactory asks for a new shader whenever its bounds
            // change, so the gradient follows the view's size.
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            view.setBackground(p);
        } else {
            view.setBackgroundColor(defaultBackgroundColor);
        }
    }

    public ArrayList<NewsStory> getPosts() {
        return loadedPosts;
    }

    public Queue<UnifiedNativeAd> getmNativeAds() {
        return nativeAds;

    }

    /**
     * sectionConfig must be non-null because its otherCardConfig is read at once. All the
     * arguments are stored before any stories are shown, since showStories and addStoriesView read
     * them from fields.
     */
    public void loadSection(ArrayList<NewsStory> icurrentStories, SectionConfig sectionConfig, Activity hostActivity, Category category, HashMap<Integer, ArrayList<NewsStory>> storiesByPage, int index, boolean paginated, boolean useCache) {
        this.sectionConfig = sectionConfig;
        this.hostActivity = hostActivity;
        this.category = category;
        this.storiesByPage = storiesByPage;
        this.pageIndex = index;
        this.useCache = useCache;
        this.paginated = paginated;
        showLoading();
        cardConfig=sectionConfig.otherCardConfig;
        // Clears every child, including the spinner just added by showLoading, before the category
        // background and stories are applied.
        removeAllViews();
        if (Helper.isNonEmpty(this.category.bgColor)){
            this.setBackgroundColor(Color.parseColor(this.category.bgColor));
        }
        // Non-paginated mode shows the page already held in storiesByPage under the given index.
        if (paginated) {
            getDataFromApi();
        } else {
            showStories(this.storiesByPage.get(index));
        }

    }
    public void clearViews() {
        removeAllViews();
    }
    /**
     * Used by the next addStoriesView as the adapter's exclude tags.
     */
    public void setAllReadIds(ArrayList<String> readIds){
        this.readIds =readIds;
    }
    public void setToBePassStories(ArrayList<NewsStory> stories){
        this.storiesToPass =stories;
    }


    public void setmNativeAds(Queue<UnifiedNativeAd> nativeAds) {
        this.nativeAds = nativeAds;

    }
}
