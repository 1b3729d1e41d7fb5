/*
 * Loads paged story feeds for content categories over the network and hands the parsed stories
 * back through listener callbacks. fetchCategories walks a category list and skips the types that
 * are shown by other means. For each remaining category it builds a URL with buildUrl and calls
 * requestCategory. requestCategory sends the JSON request and, when the response has status true
 * and a non-empty data array, passes the array to dispatchStories. That method parses the array on
 * an IO thread, drops duplicates and delivers one DataModel per category on the main thread; one
 * shared instance holds the application context, and buildUrl writes recordCount and lastUrl.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;

import com.android.volley.Response;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.BannerADCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CricketCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.entity.designConfigs.CustomDoubleCategory;
import com.ralvotor.whitelabel.entity.designConfigs.CustomMiscCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.EpaperCollectionCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.entity.designConfigs.PollsCategory;
import com.ralvotor.whitelabel.entity.designConfigs.UserRatingCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WeatherCategory;
import com.ralvotor.whitelabel.entity.designConfigs.WebviewCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.net.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category feed fetcher.
 *
 * Requests category feeds and delivers the parsed stories to the caller via callbacks.
 */
public class CategoryFeedLoader {

    /**
     * Called with false when a request finishes or fails, and with true from fetchCategories just
     * before a first-page reload request.
     */
    public interface ProgressListener {
        void onLoadingChanged(boolean isLoading);
    }

    /**
     * categoryIndex is the category's position in the list given to fetchCategories, and
     * reloadData is true only for page 1.
     */
    public interface DataListener {
        void onStoriesReady(ArrayList<DataModel> data, int categoryIndex, boolean reloadData);
    }

    /**
     * Called on a false status, on an exception while handling a response, on a failed request, or
     * when the parsing step fails.
     */
    public interface ErrorListener {
        void onError();
    }

    /**
     * Holds the application context taken in getInstance, so the singleton holds no activity
     * context.
     */
    private Context context;
    private static CategoryFeedLoader instance;
    /**
     * Replaced on every buildUrl call by the requested count and written into the URL's record
     * segment.
     */
    private int recordCount = 20;
    /**
     * Set by buildUrl to each URL it returns.
     */
    String lastUrl = "";

    private CategoryFeedLoader(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call; later calls return the same instance and ignore
     * their context argument.
     */
    public static CategoryFeedLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryFeedLoader(context.getApplicationContext());
        }
        return instance;
    }

    private void dispatchStories(Context context,
                                 JSONArray dataArray,
                                 Category category,
                                 DataListener dataListener,
                                 int index,
                                 boolean reloadData,
                                 ErrorListener errorListener) {

        final ArrayList<NewsStory> stories = new ArrayList<>();

        // The callable fills stories on an IO scheduler thread, and the success callback reads the
        // list on the main thread after the callable has returned.
        Observable.fromCallable(() -> {

            int dataArraySize = dataArray.length();

            for (int i = 0; dataArraySize > i; i++) {
                try {
                    // Copies the category's id, name, color and type onto each parsed story.
                    NewsStory newsStory = new NewsStory(dataArray.getJSONObject(i));
                    newsStory.categoryId = category.categoryId;
                    newsStory.categoryName = category.Name;
                    newsStory.categoryColor = category.categoryColor;
                    newsStory.categoryType = category.type;

                    // Skips a story that Helper.containsStory finds already in the list, so an
                    // entry repeated in one response is delivered once.
                    if (!Helper.containsStory(stories, newsStory)) {
                        stories.add(newsStory);
                    }

                } catch (JSONException e) {
                    // A malformed entry is skipped and the rest of the array is still parsed.
                    e.printStackTrace();
                }
            }

            return true;

        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(

                result -> {

                    // If no entry parsed, neither the data listener nor the error listener is
                    // called for this category.
                    if (stories != null && stories.size() > 0) {
                        // Wraps the whole list in a single DataModel with the category's design
                        // type; for example, 20 parsed stories give a list of one model holding 20
                        // stories.
                        ArrayList<DataModel> dataModels = new ArrayList<>();
                        dataModels.add(
                                new DataModel(category, stories,
                                        category.designType, null)
                        );
                        dataListener.onStoriesReady(dataModels, index, reloadData);
                    }
                },
                error -> {
                    // The null check lets callers pass no error listener for failures in this
                    // step.
                    if (errorListener != null)
                        errorListener.onError();
                }
        );
    }

    /**
     * Request a single category feed.
     *
     * @param category          category model
     * @param url               request url
     * @param dataListener      callback for parsed stories
     * @param errorListener     callback for errors
     * @param reloadData        true when the first page is requested
     * @param catIndex          index of category in list
     * @param progressListener  optional loading listener
     * @param forceRefresh      passed inverted to the request
     * @param currentPage       requested page of the feed
     * @param skipCache         not used by the request
     */
    public void requestCategory(final Category category,
                                String url,
                                final DataListener dataListener,
                                final ErrorListener errorListener,
                                final boolean reloadData,
                                final int catIndex,
                                final ProgressListener progressListener,
                                boolean forceRefresh,
                                int currentPage,
                                boolean skipCache) {

        // The trailing arguments to getJson are !forceRefresh and false, so a forced refresh
        // passes false in that position.
        ApiClient.getInstance(context).getJson(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Loading is switched off before the body is checked, so the progress
                        // listener is cleared even when the response is then rejected.
                        if (progressListener != null) {
                            progressListener.onLoadingChanged(false);
                        }
                        try {
                            JSONArray dataArray;

                            // optBoolean gives false when status is missing, and that case is
                            // handled as an error.
                            if (response.optBoolean("status")) {
                                dataArray = response.optJSONArray("data");
                                // A successful response with a missing or empty data array
                                // triggers neither a data callback nor an error callback.
                                if (dataArray != null && dataArray.length() > 0) {
                                    dispatchStories(context, dataArray, category, dataListener, catIndex, reloadData, errorListener);
                                }

                            } else {
                                errorListener.onError();
                            }

                        } catch (Exception e) {
                            // Any exception while handling the response is printed and reported
                            // through the error listener.
                            e.printStackTrace();
                            errorListener.onError();
                        }
                    }
                },
                error -> {
                    // On a request error, loading is switched off before the error listener is
                    // called; errorListener must be non-null on this path.
                    if (progressListener != null) {
                        progressListener.onLoadingChanged(false);
                    }
                    errorListener.onError();
                }, !forceRefresh, false);
    }

    /**
     * Requests the feed of every category that shows a story list.
     *
     * @param reloadData        together with page 1, shows the loading state before requesting.
     * @param index             page to request
     * @param categories        the categories to request
     * @param dataListener      Listener which delivers results to the ui.
     * @param errorListener     Listener which is called when an error occurred.
     * @param progressListener  optional loading listener
     * @param skipCustomCache   when true, nothing is requested
     * @param forceRefresh      passed on to each request
     */
    public void fetchCategories(boolean reloadData,
                                int index,
                                ArrayList<Category> categories,
                                DataListener dataListener,
                                ErrorListener errorListener,
                                ProgressListener progressListener,
                                boolean skipCustomCache,
                                boolean forceRefresh) {


        // A null list requests nothing; otherwise each category's position i is passed on as the
        // index that DataListener receives.
        if (categories != null) {
            int categorySize = categories.size();
            for (int i = 0; i < categorySize; i++) {
                Category thisCat = categories.get(i);

                // Categories of these types get no feed request from this method.
                if (thisCat instanceof E_PaperCategory
                        || thisCat instanceof WeatherCategory
                        || thisCat instanceof HoroscopeCategory
                        || thisCat instanceof NativeAdsCategory
                        || thisCat instanceof CustomDoubleCategory
                        || thisCat instanceof WebviewCategory
                        || thisCat instanceof CustomCategoryBanner
                        || thisCat instanceof CricketCategory
                        || thisCat instanceof CustomMiscCategory
                        || thisCat instanceof BannerADCategory
                        || thisCat instanceof EpaperCollectionCategory
                        || thisCat instanceof PollsCategory
                        || thisCat instanceof UserRatingCategory
                ) {

                    // these categories are not loaded from the feed

                } else {
                    if (skipCustomCache) {
                        // nothing is requested when skipCustomCache is set

                    } else {
                        // Only a first-page reload raises the loading state; both branches then
                        // send the same request, with reloadData passed as index == 1. For
                        // example, index 2 with reloadData true requests page 2 without a loading
                        // call and reports reloadData as false.
                        if (reloadData && index == 1) {
                            if (progressListener != null) {
                                progressListener.onLoadingChanged(true);
                            }
                            // Asks for 20 records of page index for this category's id.
                            requestCategory(thisCat, this.buildUrl(thisCat.categoryId,
                                    index, 20),
                                    dataListener, errorListener, index == 1, i, progressListener, forceRefresh, index, skipCustomCache);
                        } else {
                            requestCategory(thisCat, this.buildUrl(thisCat.categoryId,
                                    index, 20),
                                    dataListener, errorListener, index == 1, i, progressListener, forceRefresh, index, skipCustomCache);
                        }
                    }


                }

            }
        }
    }

    /**
     * Joins POST_BY_CATEGORY, the website key, the category id, the page, the record count and the
     * platform into the URL, and adds a sources segment when the news-source feature is on and
     * sources are set. For example, categoryId 7, page 2 and recordCount 20 give a URL ending in
     * /cid/7/page/2/record/20/object/ followed by the platform.
     */
    public String buildUrl(String categoryId, int page, int recordCount) {
        String sortOrder = "";

        if (context.getPackageName().equalsIgnoreCase("com.example.dailynews")) {
            // overwritten by the requested count below
            this.recordCount = 40;
        }
        this.recordCount = recordCount;

        String platForm = Helper.getPlatformCategory(context);
        String categoryUrl;
        // The news-source flag is false when featuresConfig is null.
        boolean isNewsSource = AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null
                ? AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isNewsSource() : false;
        if (isNewsSource) {
            // sortOrder becomes "/sources/" plus the hyphen-separated source values, and stays
            // empty when there are none.
            NewsSourceDataParser newsSourceDataParser = new NewsSourceDataParser(context);
            String newscSources = newsSourceDataParser.getHyphenSeparatedValue();
            if (Helper.isNonEmpty(newscSources))
                sortOrder = "/sources/" + newscSources;
        }
        // The two branches differ only in the appended sources segment.
        if (Helper.isNonEmpty(sortOrder)) {

            categoryUrl = AppConfiguration.POST_BY_CATEGORY +
                    AppConfiguration.getInstance(context).websiteKey +
                    "/cid/" + categoryId + "/page/" + page +
                    "/record/" + this.recordCount + "/object/" + platForm+sortOrder;
        } else {


            categoryUrl = AppConfiguration.POST_BY_CATEGORY +
                    AppConfiguration.getInstance(context).websiteKey +
                    "/cid/" + categoryId + "/page/" + page +
                    "/record/" + this.recordCount + "/object/" + platForm;
        }
        lastUrl = categoryUrl;

        return categoryUrl;
    }
}
