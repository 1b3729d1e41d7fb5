/*
 * Builds a single "my_feed" feed from cached stories that match the user's preferred categories,
 * and fetches server pages into a local Room table when the cache runs short. The constructor runs
 * initialize, which gathers category ids and starts StoryLoadTask. That task queries the cache for
 * each category, removes repeats and sorts newest first, then either delivers the growing story
 * list through FeedCallback.onFeedLoaded or starts fetchPage. fetchPage builds the URL,
 * fetchStories calls the API, and StoryStoreTask inserts the results and then reloads or fetches
 * another page. The counters savedStoryCount, totalStoredCount, pageNumber and retryCount are
 * shared by these asynchronous steps.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.content.Context;
import android.os.AsyncTask;

import app.logging.Logger;
import app.net.ApiClient;
import app.sync.AutoCategoryReceiver;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedLoader {
    private final Context context;
    private Category myFeedCategory;
    /**
     * Ids from the auto-category receiver first, then the stored user choice. Repeated ids only
     * cause extra queries, because matching stories are deduplicated afterwards.
     */
    private ArrayList<String> preferredCategories = new ArrayList<>();
    /**
     * Every story delivered so far. Each load appends to it, and its size decides between the
     * first query and the older-than query.
     */
    private ArrayList<NewsStory> stories = new ArrayList<>();
    private ArrayList<DataModel> feedModels;
    private int pageNumber = 1;
    /**
     * Cache row count after the latest store.
     */
    private int savedStoryCount;
    /**
     * Cache row count read during the latest load. Comparing it with savedStoryCount shows whether
     * a store added rows since the last load.
     */
    private double totalStoredCount;
    /**
     * Controls the empty-result branch. Each retry sets it again, and once retries run out it
     * allows one more fetch before further fetches are blocked.
     */
    private boolean shouldFetchPage = true;
    /**
     * Holds network availability at construction; when it is false, an empty cache result fails at
     * once instead of fetching.
     */
    private boolean isLoggedInUser;
    /**
     * dateString of the oldest story in the latest delivered batch, used as the cutoff for the
     * next batch of older stories.
     */
    private String lastDateString;
    private boolean loadFinished;
    FeedCallback callback;
    /**
     * Number of follow-up page fetches made; both retry paths stop at 5.
     */
    int retryCount = 0;

    public MyFeedLoader(Context context, FeedCallback callback) {
        this.context = context;
        this.callback = callback;
        initialize();
    }

    private void loadPreferredStories() {
        new StoryLoadTask().execute();
    }

    /**
     * Example URL: website key K, page 3 and platform category C give POST_BY_CATEGORY +
     * "K/cid/0/page/3/record/40/object/C". "/sources/a-b" is appended when news sources are
     * enabled and the hyphen list is non-empty. Each page asks for 40 records.
     */
    private void fetchPage(int i, boolean appendMode) {
        String catId = Helper.getPlatformCategory(this.context);
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(this.context).websiteKey + "/cid/0/page/" + i + "/record/40/object/" + catId;
        boolean isSourceDataRequired = false;
        if (AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig != null) {
            isSourceDataRequired = AppConfiguration.getInstance(this.context).platFormConfig.featuresConfig.isNewsSource();
        }
        String params = "";
        if (isSourceDataRequired) {
            NewsSourceDataParser parser = new NewsSourceDataParser(this.context);
            String sources = parser.getHyphenSeparatedValue();
            if (Helper.isNonEmpty(sources)) {
                params = "/sources/" + sources;
            }
        }
        if (Helper.isNonEmpty(params)) {
            url += params;
        }
        fetchStories(url, appendMode);
    }

    /**
     * A false status, a missing or empty data array, or a network error each call onFeedFailed.
     * Otherwise the stories are stored in the background, and appendMode is carried through to
     * choose the next step.
     */
    public void fetchStories(String url, boolean appendMode) {
        ApiClient.getInstance(this.context).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.optBoolean("status")) {
                    JSONArray jsonArrayStory = jsonObject.optJSONArray("data");
                    if (jsonArrayStory != null && jsonArrayStory.length() > 0) {
                        new StoryStoreTask(jsonArrayStory, appendMode).execute();
                    } else {
                        callback.onFeedFailed();
                    }
                } else {
                    callback.onFeedFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFeedFailed();
            }
        }, true, false);
    }

    public void initialize() {
        isLoggedInUser = Helper.isNetworkAvailable(context);


        // The synthetic my_feed category owns the single DataModel handed to the callback; it
        // starts as a placeholder with an empty list.
        myFeedCategory = new Category();
        myFeedCategory.type = "news";
        myFeedCategory.categoryId = "my_feed";

        ArrayList<Category> categories = new ArrayList<>();
        categories.add(myFeedCategory);
        feedModels = new ArrayList<>();
        DataModel feedModel = new DataModel(myFeedCategory, new ArrayList<>(), myFeedCategory.designType, null);
        feedModels.add(feedModel);

        if (AutoCategoryReceiver.Companion.getCategoryIds().size() > 0) {
            preferredCategories.addAll(AutoCategoryReceiver.Companion.getCategoryIds());
        }

        String userSelectedCategory = Helper.getPrefString(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        if (Helper.isNonEmpty(userSelectedCategory)) {
            // stored value looks like "[id1, id2, ...]"
            String a = userSelectedCategory.replace("[", "");
            String b = a.replace("]", "");
            // Example: "[12, 34]" becomes "12, 34", which splits into "12" and " 34" and is
            // trimmed to 12 and 34.
            String arr[] = b.split(",");
            for (String cat : arr
            ) {
                preferredCategories.add(cat.trim());
            }
        }

        // With no ids there is nothing to query, so failure is reported synchronously while the
        // constructor is still running.
        if (preferredCategories != null && preferredCategories.size() > 0) {
            loadPreferredStories();
        } else {
            callback.onFeedFailed();
        }
    }

    public interface FeedCallback {
        void onFeedLoaded(ArrayList<DataModel> feedModels);

        void onFeedFailed();
    }

    /**
     * Parses and inserts each story of a fetched page in the background, then records the cache
     * size. A JSONException ends the loop, but stories inserted before it stay.
     */
    class StoryStoreTask extends AsyncTask<Void, Void, Void> {
        private JSONArray storiesJson;
        private boolean appendMode;

        StoryStoreTask(JSONArray jsonArrayStory, boolean appendMode) {
            this.storiesJson = jsonArrayStory;
            this.appendMode = appendMode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < this.storiesJson.length(); i++) {
                    JSONObject jsonStory = this.storiesJson.getJSONObject(i);
                    NewsStory newsStory = new NewsStory(jsonStory);
                    // The DAO ignores duplicate keys, so stories that are already cached do not
                    // raise the count.
                    AppDatabase.getInstance(context).newsStoryDao().insertStory(newsStory);
                }

                List<NewsStory> allStory = new ArrayList<>(AppDatabase.getInstance(context).newsStoryDao().getAllStories());

                savedStoryCount = allStory.size();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadFinished = true;

            // An append fetch always leads to another load of older stories. A non-append refresh
            // fetches the next page in append mode only when the store added no rows beyond what
            // the last load counted, fewer than 6 stories are shown and fewer than 5 retries were
            // made. Example: total 40, saved 40, 3 stories, retry 0 fetches page pageNumber.
            if (appendMode) {
                loadPreferredStories();
            } else if (!(savedStoryCount > totalStoredCount) && stories.size() < 6 && retryCount < 5) {
                // The current page is captured before incrementing, so this fetch uses it and the
                // next follow-up asks for the page after it.
                int pageNumber1 = pageNumber;
                retryCount++;
                pageNumber++;
                fetchPage(pageNumber1, true);
            }
        }
    }

    class StoryLoadTask extends AsyncTask<Void, Void, List<NewsStory>> {
        @Override
        protected List<NewsStory> doInBackground(Void... data) {
            List<NewsStory> filteredList = new ArrayList<>();
            for (int i = 0; i < preferredCategories.size(); i++) {
                Logger.error("preferredCategoryAL", "value- " + preferredCategories.get(i));
                // The first load reads all stories for each category; later loads read only those
                // older than lastDateString, so paging moves downward without repeats.
                if (stories.size() == 0) {
                    filteredList.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesByCategory(preferredCategories.get(i)));
                } else {
                    filteredList.addAll(AppDatabase.getInstance(context).newsStoryDao().getStoriesBeforeDate(preferredCategories.get(i), lastDateString));
                }
            }

            List<NewsStory> allStory = new ArrayList<>(AppDatabase.getInstance(context).newsStoryDao().getAllStories());

            totalStoredCount = allStory.size();

            // A story matching several categories appears once per match; the LinkedHashSet keeps
            // the first copy by NewsStory equality and preserves order.
            LinkedHashSet<NewsStory> hashSet = new LinkedHashSet<>(filteredList);
            filteredList.clear();
            filteredList.addAll(hashSet);
            // dateString is parsed as a long and sorted in descending order, newest first.
            Collections.sort(filteredList, (s1, s2) -> Long.compare(Long.parseLong(s2.dateString), Long.parseLong(s1.dateString)));
            return filteredList;
        }

        @Override
        protected void onPostExecute(List<NewsStory> loadedStories) {
            super.onPostExecute(loadedStories);
            try {
                if (loadedStories != null && loadedStories.size() > 0) {
                    loadFinished = true;

                    // After the descending sort, the last item is the oldest.
                    lastDateString = loadedStories.get(loadedStories.size() - 1).dateString;

                    // When the cache holds more rows than the last store counted (for example on
                    // the first load, when savedStoryCount is 0), page 1 is refetched without
                    // appending while the cached stories are delivered now.
                    if (totalStoredCount > savedStoryCount) {
                        ++pageNumber;
                        fetchPage(1, false);
                    }


                    // Stories accumulate, and the single DataModel is rebuilt over the full list
                    // each time.
                    stories.addAll(loadedStories);
                    feedModels.clear();
                    DataModel feedModel = new DataModel(myFeedCategory, stories, myFeedCategory.designType, null);
                    feedModels.add(feedModel);

                    callback.onFeedLoaded(feedModels);

                } else {
                    if (isLoggedInUser) {
                        int pageNum = 1;
                        if (stories.size() < 6 && retryCount < 5) {
                            pageNum = pageNumber;
                            pageNumber++;
                            retryCount++;
                            shouldFetchPage = true;
                        } else {
                            // Past the retry limit, this asks for the page after the cached rows
                            // at 40 per page: 85 stored gives ceil(2.125) = 3, plus 1, so page 4.
                            pageNum = (int) (Math.ceil(totalStoredCount / 40) + 1);
                        }
                        if (shouldFetchPage) {
                            shouldFetchPage = false;
                            fetchPage(pageNum, true);
                        } else {
                            // Failure is reported only when retries are exactly 5 and the extra
                            // fetch has been used; otherwise the call ends without a report.
                            if (5 == retryCount) {
                                callback.onFeedFailed();
                            }
                        }
                    } else {
                        callback.onFeedFailed();
                    }
                }
            } catch (Exception e) {

                // Exceptions from delivering or fetching are logged here and not rethrown.
                Logger.error("myfeed- ", e.getMessage());
                e.printStackTrace();
            }
        }

    }
}
