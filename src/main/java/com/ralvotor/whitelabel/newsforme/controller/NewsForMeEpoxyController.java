/*
 * Turns a list of NewsForMeSection entries into Epoxy models for a feed, adding at most one model
 * per section. Each section's sectionType string is looked up in the map given to
 * setSectionsHashMap to get a numeric design value. That value decides which model class is built,
 * which binder or view helper it gets, and whether the section shows anything. Model building and
 * diffing run on Epoxy's async background handler, so buildModels and everything it calls run off
 * the main thread. Every section is reported to AnalyticsTracker before its design value is
 * checked, even when it adds no model.
 */
package com.ralvotor.whitelabel.newsforme.controller;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.logging.Logger;
import app.webview.WebViewCard;

import com.airbnb.epoxy.TypedEpoxyController;
import com.airbnb.epoxy.EpoxyAsyncUtil;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.BannerBinder;
import com.ralvotor.whitelabel.mvp.CategorySectionPresenter;
import com.ralvotor.whitelabel.mvp.FabricationSectionView;
import com.ralvotor.whitelabel.newsforme.models.AdBannerHelper;
import com.ralvotor.whitelabel.newsforme.models.BannerAdBinder;
import com.ralvotor.whitelabel.newsforme.models.BannerAdModel;
import com.ralvotor.whitelabel.newsforme.models.BannerModel;
import com.ralvotor.whitelabel.newsforme.models.FabricateModel;
import com.ralvotor.whitelabel.newsforme.models.FeedPostsModel;
import com.ralvotor.whitelabel.newsforme.models.GoodNewsCarouselModel;
import com.ralvotor.whitelabel.newsforme.models.GreetingsModel;
import com.ralvotor.whitelabel.newsforme.models.HoroscopeModel;
import com.ralvotor.whitelabel.newsforme.models.MyNewsCarouselModel;
import com.ralvotor.whitelabel.newsforme.models.TopAdsModel;
import com.ralvotor.whitelabel.newsforme.models.WeatherModel;
import com.ralvotor.whitelabel.newsforme.models.WebviewCardModel;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.weather.WeatherCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Typed controller whose data is the ordered section list; each setData call rebuilds the models
 * from scratch, using the section's position as its model id.
 */
public class NewsForMeEpoxyController extends TypedEpoxyController<List<NewsForMeSection>> {

    /**
     * Maps a section's sectionType to its design value. It must be set before the first build,
     * because buildUiAccordingToSectionType calls get on it without a null check. Types missing
     * from the map fall back to design value 0 and add no model.
     */
    private HashMap<String, Integer> sectionTypeHashMap;
    private final Context context;
    /**
     * Keyed by section index, the same index that becomes the model id.
     */
    HashMap<Integer, ArrayList<NewsStory>> loadedSections = new HashMap<>();

    /**
     * The same async background handler is passed for both model building and diffing, so the
     * preference reads and analytics calls made during a build also run on that background thread.
     * Debug logging makes Epoxy log its build and diff activity.
     */
    public NewsForMeEpoxyController(FragmentActivity context) {
        super(EpoxyAsyncUtil.getAsyncBackgroundHandler(), EpoxyAsyncUtil.getAsyncBackgroundHandler());
        setDebugLoggingEnabled(true);


        // The FragmentActivity is kept as a Context and later used both to build binders and to
        // start CustomCategoryActivity from the section-listing callback.
        this.context = context;
    }

    /**
     * Replaces the whole map; the change is seen on the next setData, not by models already built.
     */
    public void setSectionsHashMap(HashMap<String, Integer> hashMap) {
        sectionTypeHashMap = hashMap;
    }

    //Set models
    @Override
    protected void buildModels(List<NewsForMeSection> data) {
        // Position i is passed down as the model id. Ids stay unique within one build because each
        // section adds at most one model.
        for (int i = 0; i < data.size(); i++) {
            buildUiAccordingToSectionType(data.get(i), i);
        }
    }

    private void buildUiAccordingToSectionType(NewsForMeSection newsForMeSection, int index) {

        // Looking up an Integer rather than an int keeps a missing key visible before unboxing.
        // For example, an unmapped sectionType yields null, so designValue becomes 0 and no model
        // is added.
        Integer designNumber = sectionTypeHashMap.get(newsForMeSection.sectionType);

        int designValue = designNumber != null ? designNumber : 0;

        Logger.error("NewsForMeEpoxyController", "design name- " + newsForMeSection.sectionType + " design value- " + designValue);

        // Runs for every section, including those whose design value adds nothing, so display
        // events also count sections that have no row.
        AnalyticsTracker.getInstance(context).trackSectionDisplay(newsForMeSection.sectionId, newsForMeSection.sectionType, newsForMeSection.sectionType);

        // Values 0, 23, 29, 30, 32, 34, 36 and 38 to 41 add no model. Any value not matched by a
        // branch also adds none, so that section simply has no row in the list.
        if (designValue == 0) {
            //no ui
        } else if (designValue == 42) { //My news

            // Receives both the category and its categoryConfig; the carousel row itself gets its
            // content at bind time.
            MyNewsCarouselModel myNewsModel = new MyNewsCarouselModel();
            myNewsModel.category(newsForMeSection.category);
            myNewsModel.sectionConfig(newsForMeSection.categoryConfig);
            myNewsModel.id(index);
            myNewsModel.addTo(this);

        } else if (designValue == 35 || designValue == 43) { //Good news

            ArrayList<NewsStory> stories = loadedSections.get(index);
            if (loadedSections.get(index) != null) {
                stories.size();
            }

            // Values 35 and 43 build the same model with the same inputs.
            GoodNewsCarouselModel goodNewsModel = new GoodNewsCarouselModel();
            goodNewsModel.category(newsForMeSection.category);
            goodNewsModel.sectionConfig(newsForMeSection.categoryConfig);
            goodNewsModel.id(index);
            goodNewsModel.addTo(this);

        } else if (designValue == 22) { //Banner

            Category category = newsForMeSection.category;

            // A new BannerBinder is created on every build, one per banner section.
            BannerModel bannerModel = new BannerModel();
            bannerModel.setCategory(category);
            bannerModel.setSectionBannerWork(new BannerBinder(context, category));
            bannerModel.setId(index);
            bannerModel.addTo(this);

        } else if (designValue == 23 || designValue == 38 || designValue == 39 || designValue == 40 || designValue == 41) {
            //no ui
        } else if (designValue == 31) { //Banner Ad

            // Stays null unless platFormConfig, feedsAdsConfig and bannerAdConfig are all
            // non-null; the binder is then built with null. appAdsConfig is dereferenced without a
            // check, so it is assumed non-null whenever platFormConfig is.
            BannerAdConfig bannerAdConfig = null;

            if (AppConfiguration.getInstance().platFormConfig != null) {
                if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig != null) {
                    bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
                }
            }

            BannerAdBinder bannerAdBinder = new BannerAdBinder(context, bannerAdConfig);

            BannerAdModel bannerAdModel = new BannerAdModel();
            bannerAdModel.setBannerAdWork(bannerAdBinder);
            bannerAdModel.setId(index);
            bannerAdModel.addTo(this);

        } else if (designValue == 28) { //Programmatic Ad

            // Same null chain as the banner ad branch, but ending at programmaticAdsConfig;
            // topAdConfig itself may still be null when it is handed to AdBannerHelper.
            AdConfig topAdConfig = null;

            if (AppConfiguration.getInstance().platFormConfig != null) {
                if (AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig != null) {
                    topAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
                }
            }

            AdBannerHelper binder = new AdBannerHelper(context, topAdConfig);
            TopAdsModel model = new TopAdsModel();
            model.topAdWork(binder);
            model.id(index);
            model.addTo(this);

        } else if (designValue == 25) { //Weather Card

            // The stored city comes from Helper.getPrefString, called with WeatherCard's class
            // name and the key "CITY". It is read during every build, so a changed city appears on
            // the next setData.
            String city = Helper.getPrefString(context, WeatherCard.class.getName(), "CITY");

            WeatherCard weatherCard = new WeatherCard(context);

            WeatherModel model = new WeatherModel();
            model.setWeatherWork(weatherCard);
            model.setCity(city);
            model.setCategory(newsForMeSection.category);
            model.setModelId(index);
            model.addTo(this);

        } else if (designValue == 26) { //Horoscope

            // Only the section config and a new HoroscopeBinder are passed; the section's category
            // is not given to this model.
            HoroscopeModel model = new HoroscopeModel();
            model.sectionConfig(newsForMeSection.categoryConfig);
            model.horoscopeWork(new HoroscopeBinder(context));
            model.id(index);
            model.addTo(this);

        } else if (designValue == 34) {
            //no ui
        } else if (designValue == 44) { //Fabricate

            // A new FabricationSectionView is created on every build and handed to the model along
            // with the category.
            FabricateModel model = new FabricateModel();
            model.setCategory(newsForMeSection.category);
            FabricationSectionView listingUi = new FabricationSectionView(context);
            model.setFabricationWork(listingUi);
            model.setId(index);
            model.addTo(this);

        } else if (designValue == 29 || designValue == 32 || designValue == 30) {
            //no ui
        } else if (designValue == 24) { //Webview card

            // Each build creates a new WebViewCard with the activity context.
            WebviewCardModel model = new WebviewCardModel();
            model.setCategory(newsForMeSection.category);
            WebViewCard webViewCard = new WebViewCard(context);
            model.setWebViewCard(webViewCard);
            model.setModelId(index);
            model.addTo(this);

        } else if (designValue == 36) {
            //no ui
        } else if (designValue == 37) { //Section Listing


            Category category = newsForMeSection.category;
            SectionConfig sectionConfig = newsForMeSection.categoryConfig;

            // Anonymous presenter that overrides the view-all action. The callback's category
            // parameter shadows the section's local category, so the tapped category is the one
            // sent to CustomCategoryActivity under the extra "custom_cat_object". For putExtra to
            // accept it, Category must be Parcelable or Serializable.
            CategorySectionPresenter listingUi = new CategorySectionPresenter(context) {
                @Override
                public void onViewAllClicked(Category category) {
                    int parentIndex = category.getParentIndex();
                    int childeIndex = category.getChildeIndex();
                    NewsForMeEpoxyController.this.context.startActivity(new Intent(NewsForMeEpoxyController.this.context, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
                }
            };

            // Boolean flag stored under "remote-config-pref", defaulting to false. It is unboxed
            // by the if below.
            Boolean val = Helper.getPrefBoolean(context, "remote-config-pref", "is_user_part_of_news_for_me_audience", false);

            // Only users in that audience get this extra personalized-category event; the general
            // display event above fires for everyone.
            if (val) {
                AnalyticsTracker.getInstance(context).trackPersonalizedCatSection(category.categoryId, category.Name);
            }

            FeedPostsModel model = new FeedPostsModel();
            model.setCategory(category);
            model.setSectionConfig(sectionConfig);
            model.setListingUi(listingUi);
            model.setId(index);
            model.addTo(this);

        } else if (designValue == 46) { //Greetings

            // Needs no section data, only an id, so the row's text depends solely on the clock
            // when it is bound.
            GreetingsModel model = new GreetingsModel();
            model.id(index);
            model.addTo(this);
        }
    }
}
