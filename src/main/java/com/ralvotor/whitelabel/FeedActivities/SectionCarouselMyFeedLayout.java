/*
 * Shows a personalised story carousel inside a LinearLayout, or a no-data card when there is
 * nothing to show. loadSection stores the section config, category, page cache and mode. It then
 * either fetches stories through MyFeedLoader behind a spinner or reuses the list cached for the
 * current page. A non-empty list is cached by page and rendered by showCarousel, which inflates
 * the carousel layout, wraps a CarouselPagerAdapter in a LoopPagerAdapter, adds page dots kept in
 * sync with the selected page, and styles the header from config. An empty list or a failed load
 * swaps in the no-data card instead, and read ids given through setAllReadIds reach the adapter
 * now or whenever it is next built.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.PersonalisedFeed.MyFeedLoader;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionCarouselMyFeedLayout extends LinearLayout {
    public Context context;
    /**
     * The list currently rendered; it is replaced on every showStories call and read again by the
     * page listener to size the dots.
     */
    ArrayList<NewsStory> newStories = new ArrayList<>();
    CardConfig cardConfig;
    CarouselPagerAdapter pagerAdapter;
    ViewPager storyPager;
    LinearLayout dotsLayout;
    private SectionConfig sectionConfig;
    private RelativeLayout sectionHeader;
    ImageView verticalIcon;
    TextView sectionName;
    private Category category;
    TextView subHeaderText,errorText;
    TextView noDataText;
    private ToolbarConfig toolbarConfig;
    private boolean showLoadFresh;
    private LinearLayout loadFreshLayout;
    CardView noDataCard;
    Button savedButton;
    /**
     * The same list as newStories at render time, handed to the adapter as its filtered stories.
     */
    private ArrayList<NewsStory> stories;
    /**
     * Cache owned by the caller, keyed by page number; it may be null, in which case showStories
     * skips caching.
     */
    private HashMap<Integer, ArrayList<NewsStory>> storiesByPage;
    private int page;
    /**
     * Seen story ids, kept here so that an adapter built later in showCarousel still receives
     * them.
     */
    private ArrayList<String> readIds=new ArrayList<>();
    /**
     * Chooses which host activity the header tap is sent to; the context is cast to that activity,
     * so it must match.
     */
    private boolean isNewsForMe;
    RelativeLayout noInternetLayout;

    public SectionCarouselMyFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        this.context = context;
        // Toolbar colours are read once here and later decide the no-data button colours in
        // setButtonBackground.
        this.toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
    }

    /**
     * Runs on the freshly inflated carousel layout and hides the header and no-internet views
     * until setupHeader decides whether to show the header.
     */
    private void bindViews(View view) {
        sectionName = (TextView) view.findViewById(R.id.sectionName);
        noDataText = view.findViewById(R.id.noData_tv);
        sectionHeader = view.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(GONE);
        noInternetLayout=view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
        verticalIcon = view.findViewById(R.id.verticalIcon);
    }
    /**
     * A spinner is added first, and both callbacks clear all child views, removing that spinner,
     * before they show their result.
     */
    private void getDataFromApi() {

        showLoading();
        new MyFeedLoader(context, new MyFeedLoader.FeedCallback() {

            @Override
            public void onFeedFailed() {
                SectionCarouselMyFeedLayout.this.clearViews();
                showNoData();
            }

            @Override
            public void onFeedLoaded(ArrayList<DataModel> datamodel) {
                clearViews();
                // Only the first DataModel is used; a null first element leads to the no-data
                // card.
                DataModel dataModel=datamodel.get(0);
                if (null!=dataModel){
                    ArrayList<NewsStory> stories=dataModel.getNewStories();
                    showStories(stories);
                }else {
                    showNoData();
                }

            }
        });

    }
    /**
     * A non-empty list is cached under the current page before the carousel is built, so a later
     * loadSection without a fetch can reuse it. An empty list shows the no-data card instead.
     */
    private void showStories(ArrayList<NewsStory> stories) {
        setToBePassStories(stories);
        newStories = stories;
        if (newStories.size() > 0) {
            if ( storiesByPage != null) {
                storiesByPage.put(page, newStories);
            }
            showCarousel();
        } else {
            showNoData();
        }
    }

    /**
     * Runs only when a header config is present and its status is true; otherwise the header is
     * hidden and its title blanked. The title falls back from the category name to the
     * personalisation title, then to a fixed text.
     */
    private void setupHeader(View view, final Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(View.GONE);
            noDataText.setVisibility(GONE);
            String title;
            sectionHeader.setVisibility(VISIBLE);
            FeaturesConfig featuresConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
            if (category != null && Helper.isNonEmpty(category.Name)) {
                title = category.Name;
            } else if (featuresConfig!=null  && null!=featuresConfig.personalisationConfig){
                title = featuresConfig.personalisationConfig.getTitle();
            } else
                title = "My Stories";
            sectionName.setText(title);

            sectionName.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            // The icon string is parsed as a colour and set on a mutated copy of the background,
            // so other views sharing the same drawable keep their colour.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(VISIBLE);
                GradientDrawable shapeDrawable =
                        (GradientDrawable) verticalIcon.getBackground().mutate();
                shapeDrawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(shapeDrawable);
            }
            // The header height is the larger of its minimum height and the configured mobile
            // height, e.g. a minimum of 40 and a config of 56 gives 56, while a config of 30 keeps
            // 40.
            int minHeight = (int) sectionHeader.getMinimumHeight();
            if ((int) headerConfig.headerHeightMobile > minHeight) {
                minHeight = (int) headerConfig.headerHeightMobile;
            } else {
                minHeight = minHeight;
            }
            layoutParams.height = minHeight;
            // Margins are read in left, top, right, bottom order, so the config array needs at
            // least four entries.
            layoutParams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);

            boolean viewMoreAvail = headerConfig.viewAllConfig.status;

            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // With the gradient on, the plain background colour is still passed along as the
            // fallback for when fewer than two gradient colours are set.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int colorStart = Color.parseColor(headerConfig.headerBGColor);


                applyGradient(headerConfig.gradientConfig, sectionHeader, colorStart);

            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            // A tap on the sub-header passes the category to the host activity; the cast fails
            // unless the context is the activity chosen by isNewsForMe.
            if(isNewsForMe) {
                subHeaderText.setOnClickListener(v -> ((NewsForMeActivity) context).onCategoryClicked(category, true, 0));
            }
            else {
                subHeaderText.setOnClickListener(v -> ((MainActivityNewDesign) context).onCategorySelected(category, true, 0));
            }
            subHeaderText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            sectionHeader.setVisibility(GONE);
            sectionName.setText("");
        }
    }

    /**
     * The pager ends up with the looping wrapper as its adapter, and the plain adapter stays in a
     * field for read-id updates.
     */
    private void setPagerAdapter() {
        storyPager.setAdapter(pagerAdapter);
        LoopPagerAdapter loopPagerAdapter = new LoopPagerAdapter(pagerAdapter);
        storyPager.setAdapter(loopPagerAdapter);
    }

    /**
     * Draws min(size, limit) dots, e.g. 8 stories with a limit of 5 gives 5 dots. The first dot is
     * marked selected to match setCurrentItem(0), and the sizes are raw pixels.
     */
    private void addDots(int size, int limit) {
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(15, 15);
        dotParams.setMargins(0, 0, 5, 0);
        if (size > limit) {
            size = limit;
        }
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(context);
            if (i == 0) {
                dotView.setImageResource(R.drawable.dot_selected);
            } else {
                dotView.setImageResource(R.drawable.dot_unselected);
            }
            dotView.setLayoutParams(dotParams);

            dotsLayout.addView(dotView);
        }
    }

    /**
     * Replaces all child views with the no-feed card. When online it prompts the user to pick
     * categories; when offline it shows a connection message and hides the saved button.
     */
    public void showNoData() {
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.no_my_feed_article, this, false);
        // noDataCard must be set before setButtonBackground, which colours it whenever a toolbar
        // config exists.
        noDataCard = layoutView.findViewById(R.id.no_internet_goto_saved_article);
        errorText= layoutView.findViewById(R.id.errorTV);
        savedButton = layoutView.findViewById(R.id.savedButton);
        setButtonBackground(savedButton);
        if(Helper.isNetworkAvailable(context))
        {
            errorText.setText("Select some categories you are interested in to help personalize your news experience. ");
        }
        else {
            errorText.setText("No internet connection. Please enable internet to read your personalized news.");
            savedButton.setVisibility(GONE);
        }

        addView(layoutView);
    }


    /**
     * Adds a full-screen-width container holding a centred 60-pixel spinner without clearing
     * existing children, so callers clear first.
     */
    public void showLoading() {
        RelativeLayout loadingLayout = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingLayout.setLayoutParams(layoutParams);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                60);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(relativeParams);
        loadingLayout.addView(progressBar);
        addView(loadingLayout);

    }

    /**
     * Needs at least two colours; with exactly two, the second is reused as the end colour, e.g.
     * red and green give red, green, green at stops 0, 0.5 and 1. Otherwise the plain bgColor is
     * applied.
     */
    public void applyGradient(final GradientConfig gradientConfig, final View view, int bgColor) {
        if (gradientConfig.colorListGradient != null && gradientConfig.colorListGradient.size() > 1) {
            final int colorStart = Color.parseColor(gradientConfig.colorListGradient.get(0));
            final int colorCenter = Color.parseColor(gradientConfig.colorListGradient.get(1));
            final int colorEnd = Color.parseColor(gradientConfig.colorListGradient.get(gradientConfig.colorListGradient.size() > 2 ? 2 : 1));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    int endHeight = 0;
                    int startWidth = 0;
                    int endWidth = 0;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            endWidth = view.getWidth();
                            endHeight = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            endHeight = view.getHeight();
                        } else {
                            endWidth = view.getWidth();
                        }
                    } else {
                        endWidth = view.getWidth();
                    }

                    LinearGradient lg = new LinearGradient(startWidth, 0, endWidth, endHeight,
                            new int[]{colorStart, colorCenter, colorEnd},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    return lg;

                }
            };
            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(sf);
            view.setBackground(paint);
        } else {
            view.setBackgroundColor(bgColor);
        }
    }

    /**
     * Either fetch flag triggers a network load; otherwise the list cached for currentPage is
     * shown straight away. Every call first clears the previous state.
     */
    public void loadSection(SectionConfig sectionConfig, boolean showLoadFresh, Category category, HashMap<Integer, ArrayList<NewsStory>> storiesByPage, int currentPage, boolean getFromLocal, boolean isNewsForMe, boolean getFromAPI) {
        clearViews();
        this.sectionConfig = sectionConfig;
        this.showLoadFresh = showLoadFresh;
        this.category = category;
        this.storiesByPage = storiesByPage;
        this.page = currentPage;
        this.isNewsForMe = isNewsForMe;
        // This writes into the caller's Category object, so the caller sees the changed id too.
        this.category.categoryId = "0";
        // The other-card config later selects the card layout and is read for the card height.
        cardConfig = sectionConfig.otherCardConfig;
        if (getFromLocal || getFromAPI) {

            getDataFromApi();

        } else {
            showStories(this.storiesByPage.get(currentPage));
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Only reached from showStories with a non-empty list, so the dot count and modulo below never
     * work on zero stories. The header is set up after the adapter and dots, and the layout is
     * added to this view last.
     */
    public void showCarousel() {
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View layoutView = inflater.inflate(R.layout.theme4_my_story_crousal_layout, this, false);
        subHeaderText=layoutView.findViewById(R.id.sectionSubHeader);
        subHeaderText.setText("Stories curated as per your reading behaviour. Tap to edit");
        Helper.getStatusBarColor(context, AppConfiguration.getInstance().design);
        loadFreshLayout = layoutView.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);
        storyPager = layoutView.findViewById(R.id.topStoryPager);
        if (Helper.isNonEmpty(this.category.bgColor)) {
            storyPager.setBackgroundColor(Color.parseColor(this.category.bgColor));
        }
        // The dot and page limit is the category's postCount, or 5 when there is no category or
        // postCount is 0; e.g. a postCount of 3 caps the dots at 3.
        int limit = this.category == null || this.category.postCount == 0 ? 5 : this.category.postCount;


        pagerAdapter = new CarouselPagerAdapter(context, newStories, this, cardConfig, Helper.getCardLayout(cardConfig.cardTypeForiPhone), category, limit);
        // The context is cast to Activity, so this view must live in an activity context.
        pagerAdapter.activity = (Activity) context;
        pagerAdapter.setSeenIds(readIds);
        pagerAdapter.setFilteredStories(stories);
        setPagerAdapter();
        int h = storyPager.getMinimumHeight();
        if (Helper.isNonEmpty(cardConfig.imageRatio) && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner") || Build.VERSION.SDK_INT <= 15) {
        } else {
            h = (int) cardConfig.height;
        }
        ViewGroup.LayoutParams layoutParams = storyPager.getLayoutParams();
        // Height is set to wrap content whatever value was computed above.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        storyPager.requestLayout();
        dotsLayout = (LinearLayout) layoutView.findViewById(R.id.ll_slider_icons);
        addDots(newStories.size(), limit);


        final int finalLimit = limit;
        storyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position onto the dots: with 8 stories and a limit of 5, position
                // 7 gives 7 % 5 = 2, which selects the third dot.
                int sizeT = newStories.size() > finalLimit ? finalLimit : newStories.size();
                position %= sizeT;
                // Any failure while updating the dots is printed and ignored, so page changes keep
                // working.
                try {
                    for (int i = 0; i < sizeT; i++) {
                        ImageView dotView = (ImageView) dotsLayout.getChildAt(i);
                        if (i == position) {
                            dotView.setImageResource(R.drawable.dot_selected);
                        } else {
                            dotView.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        storyPager.setCurrentItem(0);

        try {
            // When a fresh load was requested, the load-fresh bar is shown and the adapter is set
            // again.
            if (showLoadFresh) {
                loadFreshLayout.setVisibility(VISIBLE);
                setPagerAdapter();

            } else {
                loadFreshLayout.setVisibility(GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The load-fresh bar is always hidden after 3000 ms, whether or not it was shown.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    loadFreshLayout.setVisibility(GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before setupHeader, which uses the header views bound here.
        bindViews(layoutView);
        // Without a section config the header stays hidden, as bindViews left it.
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            setupHeader(layoutView, category, headerConfig);
        }
        addView(layoutView);


    }

    /**
     * Stored for later adapters and pushed at once to the current adapter when one exists.
     */
    public void setAllReadIds(ArrayList<String> ids) {
        this.readIds=ids;
        if(pagerAdapter!=null)
        pagerAdapter.setSeenIds(readIds);
    }

    /**
     * The default is a black pill with white text. A non-white toolbar colour becomes the button
     * colour, with the category label colour as its text. When a toolbar config exists, the card
     * takes the story-detail background colour.
     */
    public void setButtonBackground(Button button) {

        String indicatorColor = "#000000";
        String textColor="#ffffff";

        if(toolbarConfig!=null)
        {

            String topBgColor=toolbarConfig.toolbarColor;
            String bottomBgColor=toolbarConfig.categoryLabelFontColor;
            // a white toolbar keeps the default black button with white text
            if(Helper.isNonEmpty(topBgColor) && !topBgColor.equalsIgnoreCase("#ffffff")) {
                indicatorColor=topBgColor;
                textColor=bottomBgColor;
            }
            noDataCard.setCardBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).design.storyDetailTheme.backgroundColor));

        }
        GradientDrawable shape = new GradientDrawable();
        button.setTextColor(Color.parseColor(textColor));
        shape.setColor(Color.parseColor(indicatorColor));
        // A radius of 100 rounds the ends into a pill, and the transparent 4-pixel stroke adds no
        // visible border.
        shape.setCornerRadius(100);
        shape.setStroke(4,Color.TRANSPARENT);
        button.setBackground(shape);

    }

    /**
     * Keeps the list that showCarousel passes to the adapter as its filtered stories.
     */
    public void setToBePassStories(ArrayList<NewsStory> stories) {
        this.stories=stories;
    }
}
