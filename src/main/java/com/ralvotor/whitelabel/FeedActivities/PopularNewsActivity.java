/*
 * Shows a swipeable pager of popular news stories and lets the user share, bookmark, or hear the
 * current story read aloud. When the network comes up, onNetworkChanged calls fetchPopularNews,
 * which builds a request URL from app configuration and sends it through ApiClient. Volley calls
 * back onResponse or onErrorResponse. A successful response merges new stories into the shared
 * stories list, inserts native ad placeholders, and builds a FeedPagerAdapter and page listener
 * over that same list, so pager indexes and list indexes match. The speak menu item creates a
 * TextToSpeech engine whose completion callback advances the pager and reads the next story, until
 * the user swipes or the list ends.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.rd.PageIndicatorView;
import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TtsConfig;
import com.ralvotor.whitelabel.mvp.ConfirmDialog;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own connectivity listener, its own Volley success and error listener, and
 * the listener for a confirm dialog.
 */
public class PopularNewsActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityListener, Response.Listener<JSONObject>, Response.ErrorListener, ConfirmDialog.ConfirmListener {
    /**
     * Holds the last scroll state seen, so a later state change can tell whether a user drag is
     * turning into a settle.
     */
    int pageScrollState;
    /**
     * Counts pages advanced automatically by speech; it is reset to 1 when the user swipes or
     * speech reaches the last story.
     */
    int autoAdvancePage = 1;
    /**
     * Holds pagerPosition modulo the number of stories, and is used to select the page indicator
     * dot.
     */
    int realPosition = 0;
    /**
     * Holds the adapter index of the selected page, set in onPageSelected; speech auto-advance
     * moves forward from it.
     */
    int pagerPosition = 0;
    private PopularNewsActivity activityContext;
    private Toolbar toolbar;
    private ConnectivityReceiver connectivityReceiver;
    private ProgressBar progressBar;
    private TextView errorTextView, titleTextView;
    private RelativeLayout noInternetLayout;
    /**
     * Once ads are inserted this list also holds ad placeholders, so its indexes are pager
     * positions, not story numbers.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    private ViewPager viewPager;
    private FeedPagerAdapter cardAdapter;
    private LinearLayout inflatedLayout, popularNewsLayout;
    private PageIndicatorView pageIndicator;
    private MenuItem speakMenuItem;
    private boolean speaking;
    private Drawable speakIcon, stopIcon;
    private TextToSpeech tts;
    private TtsConfig ttsConfig;
    private boolean ttsEnabled;
    private FeedDatabaseHelper bookmarks;
    private AppAdsConfig appAdsConfig;
    private int briefNativeAdsCount;
    private boolean briefNativeAdsEnabled;
    private boolean feedNativeAdsEnabled;
    /**
     * Multiplies briefNativeAdsCount to get the spacing between ads; nothing here changes it from
     * 1.
     */
    private int nativeAdsMultiplier = 1;
    /**
     * Index of the most recently inserted ad, kept across calls so stories appended later continue
     * the same spacing.
     */
    private int lastAdIndex = 0;
    /**
     * Index from which the next ad scan starts; it is set to the list size when a scan stops.
     */
    private int adScanIndex = 0;

    /**
     * Fetches only when nothing is loaded yet, so a reconnect after stories are shown does not
     * reload or duplicate them.
     */
    @Override
    public void onNetworkChanged() {
        //load only if articles are not loaded
        if (stories == null || stories.size() <= 0)
            fetchPopularNews();
    }

    @Override
    public void onRetryComplete() {

    }

    /**
     * Accepts the payload only if "status" is true and "data" is a non-empty array; anything else,
     * or any exception while parsing, goes to showLoadError.
     */
    @Override
    public void onResponse(final JSONObject jsonObject) {
        //dismiss progressbar
        progressBar.setVisibility(View.GONE);
        if (jsonObject != null && jsonObject.optBoolean("status") && jsonObject.optJSONArray("data") != null &&
                jsonObject.optJSONArray("data").length() > 0) {
            try {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                JSONObject storyObj;
                for (int i = 0; i < jsonArray.length(); i++) {
                    storyObj = jsonArray.optJSONObject(i);
                    //create story and add in stories only when it is not available in the local array
                    NewsStory story = new NewsStory(storyObj);
                    // Skips stories that Helper.containsStory reports as already present, so a
                    // repeated response does not duplicate pages.
                    if (!Helper.containsStory(stories, story)) {
                        stories.add(story);
                    }
                }
                // Rebuilds the adapter and pager listener from the whole list, which now includes
                // any newly inserted ads.
                setupCardAdapter();
                AnalyticsTracker.getInstance(activityContext).trackPopularPostStatus("success");
            } catch (Exception e) {
                e.printStackTrace();
                showLoadError();
            }

        } else {
            showLoadError();//Show no data to load
        }
    }

    /**
     * Builds a new engine each time the user asks to speak while idle; onInit runs later,
     * asynchronously, and starts speaking on success. onInit uses speakMenuItem, so the options
     * menu must already exist.
     */
    private void initTts() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    String langCode = ttsConfig.getLanguage();

                    if (langCode == null || TextUtils.isEmpty(langCode)) {
                        // An empty or missing configured language falls back to "hin".
                        langCode = "hin";
                    }
                    // The configured language is always paired with country "IN" and the variant
                    // string "variant".
                    int result = tts.setLanguage(new Locale(langCode, "IN", "variant"));
                    // An unusable language disables the speak item, so the user cannot retry it
                    // until initialisation succeeds again.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Logger.error("TTS", "Language is not supported");
                        speakMenuItem.setEnabled(false);

                    } else {
                        //Listening to speech
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            @Override
                            public void onDone(final String utteranceId) {
                                // Speech callbacks do not arrive on the UI thread, so the pager
                                // and menu changes are posted to it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopSpeaking();
                                        // hasNext is computed before moving. Example: 5 entries at
                                        // pagerPosition 3 gives 4 < 5, so the pager moves to 4 and
                                        // speaks it. At position 4 the check fails, the pager is
                                        // asked for index 5, nothing is spoken, and the counter
                                        // resets.
                                        boolean hasNext = pagerPosition + 1 < stories.size();
                                        viewPager.setCurrentItem(pagerPosition + 1, false);
                                        autoAdvancePage++;
                                        if (hasNext)
                                            speakCurrentStory();
                                        else
                                            autoAdvancePage = 1;

                                    }
                                });


                            }

                            @Override
                            public void onError(String utteranceId) {
                                // Rebuilding the menu runs onPrepareOptionsMenu, which reloads the
                                // speak and stop icons.
                                invalidateOptionsMenu();
                                showSnackbar("Text to speech is not available for this story");
                            }
                        });
                        // The item is re-enabled here because an earlier failed initialisation may
                        // have disabled it.
                        speakMenuItem.setEnabled(true);
                        speakCurrentStory();
                    }

                } else {
                    // Maps each failure status to its own message; every failure path disables the
                    // speak item.
                    if (status == TextToSpeech.ERROR) {
                        showSnackbar("To hear this story, please enable Google Text To Speech Engine. To enable/update this, go to Settings > All Apps > Google Text-to-speech Engine");
                    } else if (status == TextToSpeech.ERROR_NETWORK_TIMEOUT) {
                        showSnackbar("Network Timeout");
                    } else {
                        showSnackbar("Some thing went wrong");
                    }

                    speakMenuItem.setEnabled(false);
                    Logger.error("TTS", "Initialization Failed");
                }
            }
        });
    }

    /**
     * A confirmation leads to a storage permission request whose answer arrives in
     * onRequestPermissionsResult under code 112.
     */
    @Override
    public void onConfirm() {
        requestStoragePermission();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Must run after setContentView because it looks up views; it also sets activityContext, which
     * later methods use. The receiver is created here but is registered only in onResume.
     */
    private void initViews() {
        activityContext = this;
        //set up toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        connectivityReceiver = new ConnectivityReceiver(activityContext);

        progressBar = findViewById(R.id.progress_bar);
        errorTextView = findViewById(R.id.errorTV);
        titleTextView = findViewById(R.id.titleTextView);
        inflatedLayout = findViewById(R.id.inflatedLL);
        popularNewsLayout = findViewById(R.id.popularNewsLinearLayout);
        noInternetLayout = findViewById(R.id.no_internet_goto_saved_article);

        noInternetLayout.setVisibility(View.GONE);
        //SetUpToolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        //apply status bar color in lollipop and above devices
        applyStatusBarColor();

        //change the color of overflow menu
        toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        //set title
        titleTextView.setText(AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig.getTitle());

        // When offline at start, the saved-articles layout shows immediately instead of a spinner.
        if (!Helper.isNetworkAvailable(activityContext)) {
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        // The ad flags keep their defaults of false and 0 if any part of the config chain is
        // missing or throws, and then insertNativeAds does nothing.
        try {
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            //Check if ads are enabled
            if (appAdsConfig != null && appAdsConfig.isStatus()) {
                //get feeds ads config here
                if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.status) {
                    FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                    feedNativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;

                    if (appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null) {
                        briefNativeAdsEnabled = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsEnabled();
                        briefNativeAdsCount = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Example with briefNativeAdsCount 3 on 10 stories: the first ad goes at 3 (size 11), then
     * 3+3+1=7 (size 12), then 11 (size 13). The next slot, 15, is at or past 13, so the scan
     * stops. Each ad then has exactly three stories before it.
     */
    private void insertNativeAds(int startIndex) {
        if (feedNativeAdsEnabled && briefNativeAdsEnabled && briefNativeAdsCount > 0) {
            ArrayList<NewsStory> newsStories = stories;
            //Start adding native ads to the arraylist
            for (int i = adScanIndex; i < newsStories.size(); i++) {
                int multiples = briefNativeAdsCount * nativeAdsMultiplier;
                int nextIndex = lastAdIndex + multiples;
                // The +1 skips over the ad inserted last time, so each gap holds
                // briefNativeAdsCount real entries.
                if (lastAdIndex > 0)
                    nextIndex = nextIndex + 1;

                // ensure we don't access beyond the size of the list
                if (nextIndex >= newsStories.size()) {
                    adScanIndex = newsStories.size();
                    break;
                }

                // add native ad into the list every after articles
                lastAdIndex = nextIndex;
                // Placeholders are marked with postType "nativeAds"; share and bookmark check this
                // and ignore such pages.
                NewsStory adNewsStory = new NewsStory(activityContext);
                adNewsStory.postType = "nativeAds";
                newsStories.add(lastAdIndex, adNewsStory);

            } // end of for

            // newsStories is the same list object as stories, so the inserts have already changed
            // stories in place.
            stories = newsStories;
        }
    }

    /**
     * The error text is replaced only when a network is available; when offline, the layout keeps
     * its existing message.
     */
    private void showLoadError() {
        AnalyticsTracker.getInstance(activityContext).trackPopularPostStatus("fail");
        noInternetLayout.setVisibility(View.VISIBLE);
        if (Helper.isNetworkAvailable(activityContext))
            errorTextView.setText("No popular post to show.");
    }

    /**
     * Example URL: POPULAR_POST_URL + websiteKey + "/record/10/duration/7" for a count of 10 and a
     * duration of 7, then "/sources/" plus a hyphen-separated list when news sources are enabled
     * and the list is non-empty.
     */
    private void fetchPopularNews() {
        if (Helper.isNetworkAvailable(this)) {
            noInternetLayout.setVisibility(View.GONE);
            //Show progress bar
            progressBar.setVisibility(View.VISIBLE);

            PopularNewsConfig popularNewsConfig = null;
            try {
                popularNewsConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a popular-news config no request is sent, and the progress bar set just
            // above stays visible.
            if (popularNewsConfig != null) {

                String url = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(this).websiteKey +
                        "/record/" + popularNewsConfig.getCount() + "/duration/" + popularNewsConfig.getDuration();

                String newsSourceQueryParams = "";
                boolean isNewsSourceEnable = AppConfiguration.getInstance(activityContext).platFormConfig.featuresConfig != null &&
                        AppConfiguration.getInstance(activityContext).platFormConfig.featuresConfig.isNewsSource();

                if (isNewsSourceEnable) {
                    String sourcesUrl = new NewsSourceDataParser(activityContext).getHyphenSeparatedValue();
                    if (Helper.isNonEmpty(sourcesUrl))
                        newsSourceQueryParams = "/sources/" + sourcesUrl;
                }

                if (Helper.isNonEmpty(newsSourceQueryParams))
                    url = url + newsSourceQueryParams;

                //make request call
                ApiClient.getInstance(activityContext).getJson(url, this, this, false, false);
            }

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The indicator count equals the list size, ad placeholders included, so every pager page has
     * a dot.
     */
    private void setupViewPager() {
        this.viewPager.setAdapter(cardAdapter);
        pageIndicator.setVisibility(View.VISIBLE);

        pageIndicator.setCount(stories.size());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Only a drag that turns into a settle counts as a user swipe and stops speech;
                // the jump in onDone skips dragging, so auto-play keeps going.
                if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    stopSpeaking();
                    autoAdvancePage = 1; //reset to 1
                }
                pageScrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                // With 13 entries, page 12 gives 12; the modulo changes the value only if a page
                // index reaches the list size.
                realPosition = pagerPosition % stories.size();
                pageIndicator.setSelection(realPosition);
            }
        });
    }

    /**
     * Ads are inserted before the adapter is built, so the adapter and the indicator see the final
     * positions.
     */
    private void setupCardAdapter() {

        //Insert native ads
        insertNativeAds(0);

        // The card height is set to the full display height in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        pageIndicator = findViewById(R.id.pageIndicatorView);
        this.viewPager = (ViewPager) findViewById(R.id.popularNewsViewPager);

        CardConfig cardConfig = new CardConfig();

        // Dark theme uses black cards with white text, and light theme uses the reverse.
        if (Helper.getInstance().isDarkTheme(activityContext)) {
            cardConfig.cardBgColor = "#000000";
            cardConfig.titleFontColor = "#ffffff";
            cardConfig.excerptFontColor = "#ffffff";

        } else {
            cardConfig.cardBgColor = "#ffffff";
            cardConfig.titleFontColor = "#000000";
            cardConfig.excerptFontColor = "#000000";
        }

        //Card Heights
        cardConfig.height = displayMetrics.heightPixels;
        //Excerpt visibility
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;

        //Margin
        cardConfig.margin[0] = 10;
        cardConfig.margin[2] = 10;

        //Font Sizes
        cardConfig.excerptFontSizeiPhone = 13;
        cardConfig.titleFontSizeiPhone = 18;
        cardConfig.bylineFontSizeiPhone = 12;

        cardConfig.cardTypeForiPhone = "imageThenTitle";

        //Added feed pager
        cardAdapter = new FeedPagerAdapter(activityContext, stories, popularNewsLayout, cardConfig, R.layout.popular_news_card, getSupportFragmentManager());

        setupViewPager();
    }

    /**
     * Uses the dark close drawable as the home indicator, passing -1 as the first argument.
     */
    @Override
    public void tintHomeIndicator() {
        super.setHomeIndicatorColorFromRes(-1, androidx.mediarouter.R.drawable.ic_dialog_close_dark);
    }

    /**
     * Window.setStatusBarColor exists only from API 21 onward, hence the version check.
     */
    private void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.parseColor("#000000"));
    }

    /**
     * The order matters: the layout must be set before initViews finds views, and loadTtsConfig
     * reads config through activityContext, which initViews sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_news);
        initViews();
        loadTtsConfig();

        try {
            AnalyticsTracker.getInstance(activityContext).trackScreenIfEnabled("PopularPostView", activityContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * If any part of the config chain throws, ttsConfig becomes null and ttsEnabled stays false,
     * which hides the speak item.
     */
    private void loadTtsConfig() {
        try {
            ttsConfig = AppConfiguration.getInstance(activityContext).platFormConfig.featuresConfig.ttsConfig;
        } catch (Exception ex) {
            ttsConfig = null;
            ex.printStackTrace();
        }
        if (ttsConfig != null) {
            ttsEnabled = ttsConfig.isEnable();
            if (ttsConfig.getLanguage() != null) {

            }
        }
    }

    /**
     * speakMenuItem is captured here; initTts and speakCurrentStory later call it without checking
     * for null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_popular_post, menu);

        speakMenuItem = menu.findItem(R.id.action_speak);
        if (ttsEnabled) {
            speakMenuItem.setVisible(true);
            loadSpeakIcons();
            speakMenuItem.setIcon(speakIcon);
        } else
            speakMenuItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Code 112 matches the code sent by requestStoragePermission; a grant goes straight on to
     * share the current page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //check for the results
        switch (requestCode) {
            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sharePost();
                } else {
                    Toast.makeText(this, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * mutate gives each icon its own state, so the white tint does not change other users of the
     * same drawable resource.
     */
    private void loadSpeakIcons() {
        speakIcon = activityContext.getResources().getDrawable(R.drawable.speak);
        stopIcon = activityContext.getResources().getDrawable(R.drawable.stop);
        int tintColor = getResources().getColor(R.color.white);
        speakIcon.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Reloads both icons every time the menu is prepared, including after invalidateOptionsMenu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        loadSpeakIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Refuses to share when nothing is loaded.
            case R.id.share:
                //share
                if (stories == null || stories.size() == 0)
                    Toast.makeText(activityContext, "No post to share", Toast.LENGTH_SHORT).show();
                else
                    sharePost();

                return true;
            case android.R.id.home:
                //maps to back button
                finish();
                return true;
            case R.id.save:
                //maps to bookmark post
                bookmarkCurrentStory();
                return true;
            // Toggles speech: while speaking it stops, otherwise it builds a fresh engine that
            // starts reading once ready.
            case R.id.action_speak:
                if (speaking)
                    stopSpeaking();
                else
                    initTts();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Uses the pager's current item as an index into stories, which works because the adapter was
     * built on the same list; ad pages are ignored without a message.
     */
    private void sharePost() {
        int position = viewPager.getCurrentItem();
        //check for native ads
        NewsStory currentStory = stories.get(position);
        if (currentStory != null && !currentStory.getPostType().equalsIgnoreCase("nativeAds")) {
            new ShareImageIntent(activityContext, stories.get(position), inflatedLayout, "");
        }
    }

    /**
     * The first guard covers the state before any response, when the pager is not built. Bookmarks
     * are matched by postId, so a second save of the same story only shows "Already in bookmarks".
     */
    private void bookmarkCurrentStory() {
        // nothing loaded yet: the pager is not set up
        if (viewPager == null || stories == null || stories.size() == 0) {
            Toast.makeText(activityContext, "No post to bookmark", Toast.LENGTH_SHORT).show();
            return;
        }
        int position = viewPager.getCurrentItem();

        //check for native ads
        NewsStory currentStory = stories.get(position);
        if (currentStory != null && !currentStory.getPostType().equalsIgnoreCase("nativeAds")) {

            //init database to start transaction
            bookmarks = FeedDatabaseHelper.getInstance(activityContext);
            if (stories == null || stories.size() == 0)
                Toast.makeText(activityContext, "No post to bookmark", Toast.LENGTH_SHORT).show();
            else {

                if (bookmarks.isBookmarked(stories.get(position).postId))
                    Toast.makeText(activityContext, "Already in bookmarks", Toast.LENGTH_SHORT).show();
                else {
                    Toast.makeText(activityContext, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                    bookmarks.addToBookmarked(stories.get(position));
                }
            }
        }
    }

    /**
     * Request code 112 must match the case in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 112;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Falls back to a toast if the snackbar cannot be shown on the content view.
     */
    private void showSnackbar(String text) {
        try {
            Snackbar.make(activityContext.findViewById(android.R.id.content), text, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            //Use toast if snackbar fails
            Toast.makeText(activityContext, text, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Registration here pairs with the unregister in onPause, so the receiver is active only while
     * the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activityContext.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Leaving the foreground stops speech before the receiver is removed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSpeaking();
        activityContext.unregisterReceiver(connectivityReceiver);
    }

    /**
     * Shutting down releases the engine created by the latest initTts call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null)
            tts.shutdown();
    }

    /**
     * Can be called before the engine or menu exist because both are null-checked; it also resets
     * the icon to the speak state.
     */
    private void stopSpeaking() {
        speaking = false;
        if (tts != null)
            tts.stop();

        if (speakMenuItem != null)
            speakMenuItem.setIcon(speakIcon);
    }

    /**
     * Reads the title, then "...", then the excerpt converted from HTML to plain text. QUEUE_FLUSH
     * drops anything still queued. Nothing is spoken when the excerpt is null, and any exception
     * is only printed.
     */
    private void speakCurrentStory() {
        try {
            if (viewPager != null && stories != null && stories.size() > 0 && tts != null) {
                int position = viewPager.getCurrentItem();

                String excerpt = stories.get(position).getExcerpt();
                String title = stories.get(position).getTitle();
                Spanned spanned = null;

                if (excerpt != null)
                    spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(excerpt, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(excerpt);

                if (spanned != null) {
                    // Every utterance uses the same id, "utteranceId", so onDone handles each
                    // story the same way.
                    HashMap<String, String> myHashAlarm = new HashMap();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
                    tts.speak(title + "..." + spanned.toString(), TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                    speakMenuItem.setIcon(stopIcon);
                    speaking = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a tap on the saved-articles prompt by opening the bookmarks list.
     */
    public void onSavedArticleTapped(View view) {
        openBookmarks();
    }

    /**
     * Starts the bookmarks screen with request code 1.
     */
    public void openBookmarks() {
        Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * A Volley failure hides the spinner and follows the same error path as an empty or invalid
     * response.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        showLoadError();
    }

    /**
     * Stops speech again on stop, so nothing keeps talking while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopSpeaking();
    }
}
