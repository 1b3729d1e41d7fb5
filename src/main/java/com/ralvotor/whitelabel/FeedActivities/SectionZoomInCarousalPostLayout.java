/*
 * Shows one category's stories as a looping, zooming carousel, with a row of progress bars that
 * fill one by one. setData is the entry point. It puts up a spinner, then gets stories either from
 * CategoryFeedLoader or from the shared cache map. showStories drops stored bad news, cuts the
 * list to the category's window and caches it, then calls inflateLayout to rebuild the view tree.
 * inflateLayout builds the pager, progress bars and header. The pager callbacks, the left/right
 * buttons and setProgressBar all share currentIndex, currentPage and progressAnimator. onClick and
 * setProgressBar use progressContainer and viewPager, so they only work after inflateLayout has
 * run.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

import app.logging.Logger;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ZoomAnimationViewPager;
import com.ralvotor.whitelabel.other.utilities.LoopPagerAdapter;
import com.ralvotor.whitelabel.other.utilities.PageChangeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionZoomInCarousalPostLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Kept as a field because the code casts it to Activity and to the two host activity types.
     */
    private   Context           context;

    RelativeLayout      headerLayout;
    TextView            sectionName;
    Button              viewAllButton;
    TextView            viewAllText;
    ImageView verticalIcon;

    TextView            noDataText;
    RelativeLayout      noInternetLayout;
    private LinearLayout loadFreshLayout;

    private ZoomAnimationViewPager                          viewPager;
    private ZoomCarouselAdapter adapter;

    private LinearLayout                                    progressContainer;
    private ObjectAnimator                                  progressAnimator;

    private LinearLayout                                    rightButton;
    private LinearLayout                                    leftButton;

    /**
     * Index of the current story, and so of its progress bar: the pager position modulo the story
     * count.
     */
    private int                                             currentIndex;
    /**
     * Raw pager position; onClick moves the pager to this value plus or minus one.
     */
    private int                                             currentPage;
    private Category                                        category;

    /**
     * When true, inflateLayout shows the load-fresh banner and hides it again after three seconds.
     */
    private boolean                                         loadingMore;
    private ArrayList<NewsStory>                            stories = new ArrayList<>();

    /**
     * Chooses between a network fetch and the cache in setData; only fetched lists are cut to the
     * baseIndex/postCount window.
     */
    private boolean fetchRemote;
    /**
     * Map shared with the caller and keyed by cacheKey; showStories writes the trimmed list back
     * here, and setData reads from it when fetchRemote is false.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storyCache;
    private int cacheKey;
    private int position;
    private SectionConfig sectionConfig;
    private View underLineView;
    /**
     * The list exactly as received, before filtering and cutting, handed to
     * adapter.setFilteredStories.
     */
    private ArrayList<NewsStory> storiesToPass;
    /**
     * Passed through to requestCategory.
     */
    private boolean useCache;

    /**
     * Only stores the context; no child views exist until setData shows the spinner or
     * inflateLayout builds the carousel.
     */
    public SectionZoomInCarousalPostLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
    }

    /**
     * Needs bindViews to have run first, since it writes to the bound header views. A null or
     * disabled config hides the whole header.
     */
    private void applyHeader(View view, Category category, HeaderConfig config){
        if (config != null && config.status){
            this.noInternetLayout.setVisibility(View.GONE);
            this.noDataText.setVisibility(GONE);
            this.headerLayout.setVisibility(View.VISIBLE);
            this.sectionName.setText(category.Name);
            this.sectionName.setTextSize(config.headerFontSizeMobile);
            RelativeLayout.LayoutParams layoutParamsHeader = (RelativeLayout.LayoutParams) this.headerLayout.getLayoutParams();
            // The header height is the larger of the configured height and the view's minimum
            // height; for example, a configured 40 with a minimum of 48 gives 48.
            int minHeight = this.headerLayout.getMinimumHeight();

            if (config.verticalIcon.isStatus()){
                verticalIcon.setVisibility(VISIBLE);
                Glide.with(verticalIcon).load(config.verticalIcon.getIcon()).into(verticalIcon);

            }
            if ((int) config.headerHeightMobile > minHeight) {
                layoutParamsHeader.height = (int) config.headerHeightMobile;
            } else {
                layoutParamsHeader.height = minHeight;
            }
            // Read as left, top, right and bottom, the order setMargins takes, so the array needs
            // at least four entries.
            float[] margins = config.margin;
            layoutParamsHeader.setMargins((int) margins[0], (int) margins[1],
                    (int) margins[2], (int) margins[3]);
            // When view-all is enabled only the text label shows; the button stays hidden in both
            // branches and is only styled.
            if (config.viewAllConfig.status){
                viewAllText.setVisibility(VISIBLE);
                viewAllText.setTextSize(config.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(GONE);
                viewAllText.setText(config.viewAllConfig.text);

            }else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(config.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(config.viewAllConfig.text);
            }
            this.sectionName.setTextColor(Color.parseColor(config.headerFontColor));
            // headerBGColor doubles as the fallback that applyGradient uses when fewer than two
            // gradient colours are configured.
            if (config.gradientConfig != null && config.gradientConfig.gradientStatus){
                int fallbackColor = Color.parseColor(config.headerBGColor);
                applyGradient(config.gradientConfig, headerLayout, fallbackColor);
            }else {
                this.headerLayout.setBackgroundColor(Color.parseColor(config.headerBGColor));
            }
            if (config.getUnderLineConfig().isStatus()){
                underLineView.setVisibility(VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(config.getUnderLineConfig().getUnderLineColor()));

            }else {
                underLineView.setVisibility(GONE);
            }
            // The view-all target depends on the host activity type; with any other host, no click
            // listener is set here.
            if (context instanceof MainActivityNewDesign){
                viewAllButton.setOnClickListener(v -> ((MainActivityNewDesign) context).onCategorySelected(category, false, position));
                viewAllText.setOnClickListener(v -> ((MainActivityNewDesign) context).onCategorySelected(category, false, position));
            }
            if (context instanceof NewsForMeActivity){
                viewAllButton.setOnClickListener(v -> ((NewsForMeActivity) context).onCategoryClicked(category, false, position));
                viewAllText.setOnClickListener(v -> ((NewsForMeActivity) context).onCategoryClicked(category, false, position));
            }

            this.viewAllButton.setTextColor(Color.parseColor(config.viewAllConfig.color));
            this.viewAllText.setTextColor(Color.parseColor(config.viewAllConfig.color));
        }else {
            // The disabled branch clears the title and the button but leaves viewAllText as it
            // was.
            this.headerLayout.setVisibility(View.GONE);
            this.sectionName.setText("");
            this.viewAllButton.setText("");
            this.viewAllButton.setVisibility(GONE);
        }
    }

    /**
     * The pager ends up holding the LoopPagerAdapter that wraps the carousel adapter, which lets
     * swiping wrap around past the last story.
     */
    private void setupViewPager() {

        viewPager.setAdapter(adapter);

        LoopPagerAdapter loopAdapter = new LoopPagerAdapter(adapter);
        viewPager.setAdapter(loopAdapter);
    }

    /**
     * Adds one horizontal bar per story. Each bar is the screen width divided by the story count,
     * minus 20 px; for example, 1080 px and 6 stories gives 160 px bars, each with a 10 px right
     * margin. The only call is from inflateLayout, which showStories calls only when the list is
     * not empty, so the division never sees zero. It ends by starting the bar for currentIndex.
     */
    private void addProgressBars() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        int w = display.getWidth();
        int width = (w / stories.size()) - 20;

        for (int i = 0; i < stories.size(); i++) {
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setProgressDrawable(getResources().getDrawable(R.drawable.zoom_carousal_progress));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 5);
            params.setMargins(0, 0, 10, 0);
            bar.setLayoutParams(params);

            progressContainer.addView(bar);
        }

        setProgressBar(false);
    }
    /**
     * Appends the stored bad-news list to a copy of the stories, then calls removeAll(badNews).
     * This removes the appended items and every story equal to any bad one. For example, [A,B,C]
     * with bad [B] becomes [A,B,C,B], then [A,C]. Matching uses NewsStory.equals. With no stored
     * bad news, the input list is returned as it is.
     */
    private ArrayList<NewsStory> filterGoodNews(ArrayList<NewsStory> stories) {
        Logger.debug("GoodNews" , "filter Good News");
        List<NewsStory> badNews =  Helper.loadStories(context, "GoodNews", "bad_news", null);
        // merge good and bad news
        if (badNews != null && badNews.size() > 0) {
            Logger.debug("GoodNews" , "bad news size: "+badNews.size());

            ArrayList<NewsStory> goodAndBadNews = new ArrayList<>(stories);
            goodAndBadNews.addAll(badNews);

            // remove all bad news
            goodAndBadNews.removeAll(badNews);

            Logger.debug("GoodNews" , "union size: "+goodAndBadNews.size());

            stories = goodAndBadNews;
        }
        Logger.debug("GoodNews" , "size: "+stories.size());

        return stories;
    }
    /**
     * Always asks for page 1 with 20 records. On success it takes the stories of the first
     * DataModel, so it expects at least one in the list. An error replaces the view with the empty
     * state.
     */
    private void loadStories(int position) {
        CategoryFeedLoader categoryFeedLoader;

        int pageNumber = 1;
        int mDefaultPostCount = 20;
        String url;
        // 43 is the good news section
        if (position == 43) {
            url = AppConfiguration.GOOD_NEWS_POSTS+ AppConfiguration.getInstance().websiteKey+"/page/" + pageNumber + "/record/" + mDefaultPostCount + "/goodnews/true";
        } else {
            categoryFeedLoader = CategoryFeedLoader.getInstance(context);
            url = categoryFeedLoader.buildUrl(((Category) category).categoryId, pageNumber, mDefaultPostCount);

        }

        CategoryFeedLoader.getInstance(context).requestCategory(category, url, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> childDataModels, int page, boolean hasMore) {
                ArrayList<NewsStory> storiesForPosition = childDataModels.get(0).getNewStories();
                showStories(storiesForPosition);
            }
        }, new CategoryFeedLoader.ErrorListener() {
            @Override
            public void onError() {
                SectionZoomInCarousalPostLayout.this.showEmptyState();
            }
        }, true, 0, new CategoryFeedLoader.ProgressListener() {
            @Override
            public void onLoadingChanged(boolean loading) {
            }
        },useCache,1,false);
    }
    /**
     * ofInt with one value animates from the bar's current progress to that value. When useDelay
     * is set and the carousel is back at index 0, every bar is reset to 0 at once. After 500 ms,
     * the bar for currentIndex (read when the delay ends) then fills over 7000 ms. Otherwise the
     * current bar starts filling at once. progressAnimator always holds the last animator started,
     * and onClick cancels it.
     */
    private void setProgressBar(boolean useDelay) {
        if (currentIndex==0 && useDelay){
            for (int i = 0; i < stories.size(); i++) {
                progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(i), "progress", 0);
                progressAnimator.start();
            }


            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(currentIndex), "progress", 100).setDuration(7000);
                    progressAnimator.start();
                }
            }, 500);

        }else {
            progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(currentIndex), "progress", 100).setDuration(7000);
            progressAnimator.start();
        }
    }


    /**
     * Looks up the header views inside the freshly inflated carousel view. The header and the
     * no-internet layout start hidden until applyHeader decides.
     */
    private void bindViews(View view) {
        sectionName       = (TextView) view.findViewById(R.id.sectionName);
        viewAllButton       = (Button) view.findViewById(R.id.viewAllButton);
        viewAllText      = (TextView) view.findViewById(R.id.viewAll_tv);

        noDataText        = (TextView) view.findViewById(R.id.noData_tv);

        headerLayout      = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);

        noInternetLayout  = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        underLineView = view.findViewById(R.id.underLineVW);
        verticalIcon = view.findViewById(R.id.verticalIcon);
    }
    /**
     * Records the unfiltered list before the null check, so adapter.setFilteredStories gets it
     * whatever the filtering does. A fetched list is cut to [baseIndex, baseIndex+postCount), with
     * the upper bound clamped to the size. For example, base 5, postCount 10 and 12 stories gives
     * stories 5 to 11, seven items. If subList throws, for instance because base is past the end,
     * the catch keeps the first postCount stories instead. An empty result shows the empty state
     * and is not cached.
     */
    private void showStories(ArrayList<NewsStory> stories) {
        setToBePassStories(stories);
        int base=((Category)category).baseIndex;
        int upperIndex = ((Category)category).baseIndex + ((Category)category).postCount;
        Logger.info("category_detail", "baseIndex- " + base +"lastIndex- " + upperIndex);

        if (stories == null) {
            showEmptyState();
            return;
        }
        if (stories.size() > 0) {
            stories = filterGoodNews(stories);
        }
        if (upperIndex > stories.size()) {
            upperIndex = stories.size();
        }

        try {
            if (fetchRemote) {
                stories = new ArrayList<>(stories.subList(base, upperIndex));
            }
        } catch (Exception ex) {
            if (stories.size() > ((Category) category).postCount) {
                stories = new ArrayList<>(stories.subList(0, ((Category) category).postCount));
            }
            ex.printStackTrace();
        }
        this.stories = stories;
        Log.d("GoodNews", "posts size: " + this.stories.size());
        if (this.stories.size() > 0) {
            if (storyCache != null) {
                storyCache.put(cacheKey, this.stories);
            }

            inflateLayout();
        }else{
            showEmptyState();
        }
    }

    /**
     * Stores all inputs before the load starts, because showStories and inflateLayout read them
     * from the fields. With fetchRemote false, storyCache must not be null; a missing key yields
     * null, which leads to the empty state.
     */
    public void setData(boolean loadingMore, Category category, HashMap<Integer, ArrayList<NewsStory>> storyCache, int cacheKey, boolean fetchRemote, boolean useCache, SectionConfig sectionConfig, int position) {
        this.position = position;
        this.sectionConfig = sectionConfig;
        this.loadingMore = loadingMore;
        this.category = category;
        this.storyCache = storyCache;
        this.cacheKey = cacheKey;
        this.fetchRemote = fetchRemote;
        this.useCache = useCache;
        showLoadingState();
        if (fetchRemote) {
            loadStories(position);
        } else {
            showStories(this.storyCache.get(cacheKey));
        }

    }

    /**
     * Removes every child, including the loading spinner, so each new state replaces the last one.
     */
    public void clearViews(){
        removeAllViews();
    }
    /**
     * Rebuilds the carousel from this.stories. The layout is inflated without attaching, then
     * configured, and added only at the end. The adapter's settled callback moves the pager and
     * restarts the progress bar with the delayed reset.
     */
    public void inflateLayout(){
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view =  inflater.inflate(R.layout.zoom_in_carousal_layout, this, false);
        loadFreshLayout=view.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);
        this.rightButton = (LinearLayout) view.findViewById(R.id.rightLL);
        this.leftButton = (LinearLayout) view.findViewById(R.id.leftLL);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        progressContainer = (LinearLayout) view.findViewById(R.id.progressLL);


        viewPager = (ZoomAnimationViewPager) view.findViewById(R.id.zoomInCarousalVP);
        viewPager.setOffscreenPageLimit(0);

        adapter = new ZoomCarouselAdapter(
                context,
                stories,
                this,
                category,
                new ZoomCarouselAdapter.OnCarouselSettledListener() {
                    @Override
                    public void onCarouselSettled(int newIndex) {
                        viewPager.setCurrentItem(newIndex, true);
                        setProgressBar(true);
                    }
                }
        );

        adapter.setFilteredStories(storiesToPass);
        setupViewPager();
        addProgressBars();

        viewPager.setOnPageChangeListener(new PageChangeUtils.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the looping pager position back onto the story list; for example, position
                // 8 with 6 stories gives index 2.
                currentIndex = position % stories.size();
                currentPage = position;

                // update center position so that center transformation works correctly
                adapter.setCurrentPosition(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        try {
            // With loadingMore set, the banner shows and the pager gets a fresh loop adapter
            // again. The delayed task below hides the banner after 3000 ms in either case.
            if (loadingMore) {
                loadFreshLayout.setVisibility(VISIBLE);
                setupViewPager();

            } else {
                loadFreshLayout.setVisibility(GONE);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    loadFreshLayout.setVisibility(GONE);

                }
            }, 3000);

        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Bound after the carousel setup. The header is styled only when a section config was
        // given; otherwise it stays hidden from bindViews.
        bindViews(view);
        if (sectionConfig != null) {
            HeaderConfig  headerSectionConfig = sectionConfig.headerConfig;
            applyHeader(view, category, headerSectionConfig);
        }
        addView(view);
    }

    /**
     * Right: fades the button, cancels the running fill, snaps the current bar to full, then moves
     * one page on and starts the next bar. Left, only when not on the first story: empties the
     * current bar, then the previous one (which was already full), then moves back one page so
     * that bar fills again from zero. Both branches assume progressAnimator was already set by
     * inflateLayout's first setProgressBar call.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightLL:
                rightButton.animate().alpha(0.5f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rightButton.setAlpha(0.0f);
                    }
                });

                progressAnimator.cancel();
                progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(currentIndex), "progress", 100);
                progressAnimator.start();

                viewPager.setCurrentItem(currentPage + 1, true);
                setProgressBar(true);
                break;
            case R.id.leftLL:

                leftButton.animate().alpha(0.5f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        leftButton.setAlpha(0.0f);
                    }
                });

                if (currentIndex != 0) {
                    progressAnimator.cancel();

                    progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(currentIndex), "progress", 0);
                    progressAnimator.start();

                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressAnimator = ObjectAnimator.ofInt((ProgressBar) progressContainer.getChildAt(currentIndex - 1), "progress", 0);
                            progressAnimator.start();

                            progressAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    viewPager.setCurrentItem(currentPage - 1, true);
                                    setProgressBar(true);
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * Replaces the content with a 60 px grey strip centred in a container as wide as the screen.
     * The message depends on Helper.isNetworkAvailable.
     */
    public void showEmptyState() {
        clearViews();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60
        );
        textView.setGravity(Gravity.CENTER);
        if (Helper.isNetworkAvailable(context)) {
            textView.setText("No posts found.");
        } else {
            textView.setText("No Internet Connection");
        }

        textViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(textViewLayoutParams);
        relativeLayout.addView(textView);


        addView(relativeLayout);
    }

    /**
     * Adds an indeterminate spinner without clearing existing children. It stays until
     * inflateLayout or showEmptyState call clearViews.
     */
    public void showLoadingState() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);


        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                60
        );

        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressBarLayoutParams);

        relativeLayout.addView(progressBar);


        addView(relativeLayout);
    }
    /**
     * Called from showStories with the list as received, before any filtering.
     */
    public void setToBePassStories(ArrayList<NewsStory> posts){
        storiesToPass = posts;
    }

    /**
     * Needs at least two colours, or the fallback colour is used. A third colour, when present, is
     * the end colour; otherwise the second one repeats. For example, red and green give red, green
     * and green at stops 0, 0.5 and 1. Colours are parsed up front, so a malformed string throws
     * IllegalArgumentException here. The resize callback ignores the size it is given and uses the
     * view's current size. "diagonal" runs top-left to bottom-right and "vertical" runs top to
     * bottom. Any other type, or an empty one, runs left to right.
     */
    public void applyGradient(GradientConfig gradientConfig , View view, int fallbackColor) {
        List<String> gradientColors = gradientConfig.colorListGradient;

        if (gradientColors == null || gradientColors.size() <= 1){
            view.setBackgroundColor(fallbackColor);
            return;
        }
        int mainColor = Color.parseColor(gradientColors.get(0));
        int midColor = Color.parseColor(gradientColors.get(1));
        int endColor = Color.parseColor(gradientColors.get(gradientColors.size() > 2 ? 2 : 1));
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                    if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")){
                        width = view.getWidth();
                        height = view.getHeight();
                    }else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")){
                        width = 0;
                        height = view.getHeight();
                    }else {
                        width = view.getWidth();
                        height= 0;
                    }
                }else {
                    width = view.getWidth();
                    height= 0;
                }

                LinearGradient lg = new LinearGradient(
                        0, 0, width, height,
                        new int[]{
                                mainColor, // Start color.
                                midColor,  // Middle color.
                                endColor // End color.
                        }, new float[]{
                        0, 0.5f, 1}, // Points.
                        Shader.TileMode.REPEAT
                ); // Tiling mode.

                return lg;
            }
        };

        PaintDrawable p = new PaintDrawable();
        p.setShape(new RectShape());
        p.setShaderFactory(sf);
        view.setBackground(p);
    }
}
