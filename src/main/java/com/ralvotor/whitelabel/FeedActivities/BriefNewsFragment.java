/*
 * Fetches the first twenty stories of one category and pages through them in a ViewPager via
 * StoryPagerAdapter, showing an empty view when none arrive. newInstance sets the fields directly
 * and also stores category and categories in the arguments. After the system recreates the
 * fragment, onCreateView rebuilds those two from the arguments and looks otherConfig up again in
 * the app configuration. Each load result builds a fresh adapter over the shared stories list.
 * scrollUp and reloadAdapter do nothing until the pager and the adapter exist.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.FeedActivities.adapters.StoryPagerAdapter;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.OtherCategoryConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A home-pager page laid out as brief cards (sectionType "brief"): the category's stories, one BriefStoryFragment a
 * page, through StoryPagerAdapter.
 */
public class BriefNewsFragment extends Fragment {
    private Category category;
    private ArrayList<Category> categories;
    private OtherConfigModel otherConfig;
    private final ArrayList<NewsStory> stories = new ArrayList<>();
    private ViewPager viewPager;
    private StoryPagerAdapter adapter;
    private View emptyView;

    public static BriefNewsFragment newInstance(Category category, ArrayList<Category> categories, OtherConfigModel otherConfig) {
        BriefNewsFragment fragment = new BriefNewsFragment();
        fragment.category = category;
        fragment.categories = categories;
        fragment.otherConfig = otherConfig;
        Bundle args = new Bundle();
        // otherConfig is not put in the bundle; after a recreation it is found again from
        // category's id.
        args.putParcelable("category", category);
        args.putParcelableArrayList("categories", categories);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (category == null) { // made again by the fragment manager, after a turn or a restart: from its arguments and the config
            category = getArguments().getParcelable("category");
            categories = getArguments().getParcelableArrayList("categories");
            OtherCategoryConfig config = AppConfiguration.getInstance(getContext()).design.otherCategoryConfig;
            // catIdList and otherConfigModelList are read as parallel lists: the model taken is
            // the one at the index of this category's id.
            otherConfig = config.otherConfigModelList.get(config.catIdList.indexOf(category.categoryId));
        }
        View rootView = inflater.inflate(R.layout.fragment_brief_news, container, false);
        viewPager = rootView.findViewById(R.id.briefNewsPager);
        emptyView = rootView.findViewById(R.id.briefNewsEmpty);
        // A request starts on every view creation, so a view rebuilt from the back stack loads
        // again.
        loadStories();
        return rootView;
    }

    private void loadStories() {
        if (category == null) return;
        // Only page 1 of 20 records is asked for; for a category id of 12 the path holds
        // "/cid/12/page/1/record/20/object/" followed by the platform value.
        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(getContext()).websiteKey
                + "/cid/" + category.categoryId + "/page/1/record/20/object/" + Helper.getPlatformCategory(getContext());
        ApiClient.getInstance(getContext()).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Clearing first makes a repeated response replace the list rather than append to
                // it.
                stories.clear();
                try {
                    // A null response or a false status leaves the list empty. If parsing fails
                    // partway through the array, the stories parsed so far are kept.
                    if (response != null && response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            stories.add(new NewsStory(data.getJSONObject(i)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The answer can arrive after the fragment has been detached, when getActivity and
                // getChildFragmentManager are no longer usable; isAdded guards against that.
                if (isAdded()) showStories();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list keeps whatever it held, which is nothing on a first load, so
                // the empty view shows.
                if (isAdded()) showStories();
            }
        }, true, false);
    }

    private void showStories() {
        // Visibility is recomputed on every result, so a later load with stories hides the view
        // again.
        emptyView.setVisibility(stories.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new StoryPagerAdapter(getActivity(), getChildFragmentManager(), stories, otherConfig, this);
        viewPager.setAdapter(adapter);
    }

    /** Back to the first card (the "up" arrow of a brief card). */
    public void scrollUp() {
        // Smoothly scrolls to the first page; before the view exists this is a no-op.
        if (viewPager != null) viewPager.setCurrentItem(0, true);
    }

    /** Redraws the cards (read state, bookmarks) after a story screen closes. */
    public void reloadAdapter() {
        if (adapter != null) {
            // The flag is raised only around this one notification and lowered right after, so
            // later notifications run without it.
            adapter.setNeedsRefresh(true);
            adapter.notifyDataSetChanged();
            adapter.setNeedsRefresh(false);
        }
    }
}
