/*
 * Loads a category's news posts 20 per page over the JSON API and publishes them through LiveData.
 * It publishes the merged story list, a count of stories whose ids are not in the read list, and a
 * loading flag. loadStories sets the loading flag first and clears it on either response or error.
 */
package app.news.repository;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stories of StoryViewModel: a category's posts page by page (category "0", the home list, when none is named),
 * with the number of those not read yet and whether a page is loading.
 */
public class StoryRepository {
    private final Application application;
    private final MutableLiveData<List<NewsStory>> stories;
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();

    public StoryRepository(Application application, MutableLiveData<List<NewsStory>> stories) {
        this.application = application;
        this.stories = stories;
    }

    public MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public MutableLiveData<List<NewsStory>> loadStories(final Boolean refresh, String category, int page) {
        loadingState.setValue(true);
        // With no category and page 2, the path ends in /cid/0/page/2/record/20/object/ followed
        // by the platform category.
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(application).websiteKey
                + "/cid/" + (Helper.isNonEmpty(category) ? category : "0") + "/page/" + page + "/record/20/object/"
                + Helper.getPlatformCategory(application);
        ApiClient.getInstance(application).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<NewsStory> list = new ArrayList<>();
                // When not refreshing, the new page is appended to the stories already shown. A
                // refresh starts from an empty list.
                if (!refresh && stories.getValue() != null) list.addAll(stories.getValue());
                try {
                    // A false status adds nothing. A parse error keeps whatever entries were added
                    // before it.
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) list.add(new NewsStory(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<String> readIds = CategoryRepository.getInstance(application).getReadIds(application);
                int unread = 0;
                for (NewsStory story : list) {
                    // Counts unread stories across the whole merged list, not just the new page.
                    if (!readIds.contains(story.postId)) unread++;
                }
                unreadCount.setValue(unread);
                stories.setValue(list);
                loadingState.setValue(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the loading flag changes; the stories and unread count keep their
                // last values.
                loadingState.setValue(false);
            }
        }, !refresh, false);
        // Returns the shared LiveData at once, before the request completes; results arrive
        // through setValue.
        return stories;
    }
}
