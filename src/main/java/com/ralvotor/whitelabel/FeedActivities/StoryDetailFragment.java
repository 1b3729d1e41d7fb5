/*
 * Shows one story from its arguments in two stages. onCreateView binds title, byline, image,
 * bookmark and the share button, then shows the body right away or, when the story came without
 * one, first fetches the full object by post id. showBody either stops at the excerpt with a Read
 * more button or calls continueLoading. continueLoading fills the HTML body, the tags and the
 * related list once per fragment, guarded by the loaded flag. Read state is recorded twice:
 * CategoryRepository.markAsRead on each resume and story.setRead on each showBody.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.FeedActivities.adapters.RelatedStoriesAdapter;
import com.ralvotor.whitelabel.FeedActivities.adapters.TagsAdapter;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.CategoryRepository;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One story of StoryDetailActivity: title, image, byline, body, tags and related stories. With the story-detail
 * theme's read-more on, the body stops at the excerpt until "Read more" is tapped; otherwise the rest loads at once
 * (continueLoading, also what ReloadCallback calls once the story's ad has answered).
 */
public class StoryDetailFragment extends Fragment {
    /**
     * Starts from the site theme; the Read more button turns it off, so any later showBody goes
     * straight to the full body.
     */
    boolean readMoreEnabled;
    NewsStory story;
    String referrer;
    private View rootView;
    private TextView bodyView;
    private Button readMoreButton;
    /**
     * Set when continueLoading first fills the view; later calls return at once.
     */
    private boolean loaded;

    public static StoryDetailFragment newInstance(NewsStory story, String referrer) {
        StoryDetailFragment fragment = new StoryDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("story", story);
        args.putString("story_referrer", referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_story_detail, container, false);
        // Needs the arguments put by newInstance; the story is read back from its "story" key.
        story = getArguments().getParcelable("story");
        referrer = getArguments().getString("story_referrer");
        // Any exception while reaching the nested theme setting, such as a missing design or theme
        // object, leaves read-more off.
        try {
            readMoreEnabled = AppConfiguration.getInstance(getContext()).design.storyDetailTheme.isReadMore;
        } catch (Exception e) {
            readMoreEnabled = false;
        }
        bodyView = rootView.findViewById(R.id.storyBody);
        readMoreButton = rootView.findViewById(R.id.storyReadMore);
        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned off before continueLoading so a later showBody, after a fetch, does not
                // put the excerpt back.
                readMoreEnabled = false;
                continueLoading();
            }
        });
        bindHeader();
        // A story with no body (a lite object) triggers a fetch; until then only the header from
        // the lite fields is shown.
        if (Helper.isNonEmpty(story.body)) {
            showBody();
        } else {
            fetchFullStory();
        }
        return rootView;
    }

    /** The story the reader has in front of them (the pager resumes only that page): among the recently read. */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this page marks the story again.
        CategoryRepository.getInstance(getContext()).markAsRead(getContext(), story);
    }

    private void bindHeader() {
        ((TextView) rootView.findViewById(R.id.storyTitle)).setText(story.title);
        ((TextView) rootView.findViewById(R.id.storyByline)).setText(Helper.getByLineAndDate(story, null, getContext()));
        ImageView image = rootView.findViewById(R.id.storyImage);
        if (Helper.isNonEmpty(story.fullImage)) {
            Glide.with(this).load(story.fullImage).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        final ImageView bookmark = rootView.findViewById(R.id.storyBookmark);
        final FeedDatabaseHelper bookmarks = FeedDatabaseHelper.getInstance(getContext());
        // The icon starts from the bookmark store; each tap asks the store again rather than the
        // icon's state, so a change made elsewhere is taken into account.
        bookmark.setSelected(bookmarks.isBookmarked(story.postId));
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookmarks.isBookmarked(story.postId)) {
                    bookmarks.removeBookmark(story.postId);
                    bookmark.setSelected(false);
                } else {
                    bookmarks.addToBookmarked(story);
                    bookmark.setSelected(true);
                }
            }
        });
        View share = rootView.findViewById(R.id.storyShare);
        // Same pattern as the read-more flag: a missing theme hides the Share button.
        try {
            // the site's story-detail theme asks for a Share button below the story
            share.setVisibility(AppConfiguration.getInstance(getContext()).design.storyDetailTheme.showShareButtonAtBottom ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share helper gets the activity's inflatedLL view, looked up at tap time.
                Helper.shareStory(story, getActivity(), getActivity().findViewById(R.id.inflatedLL));
            }
        });
    }

    /** The body of a story that came without it (a lite object), by its post id. */
    private void fetchFullStory() {
        String url = AppConfiguration.POST_BY_ID_URL + story.postId + "/token/" +
                AppConfiguration.getInstance(getContext()).websiteKey + "/object/full";
        ApiClient.getInstance(getContext()).getJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // On success the full story replaces the lite one for continueLoading and
                    // later resumes; the header stays as first bound. A false status or parse
                    // error keeps the lite story.
                    if (response != null && response.getBoolean("status")) {
                        story = new NewsStory(response.getJSONObject("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply can come after the fragment has left its activity, when the view
                // should not be touched.
                if (isAdded()) showBody();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Even on failure showBody runs, so the excerpt or an empty body still shows and
                // the story is still marked read.
                if (isAdded()) showBody();
            }
        }, true, false);
    }

    private void showBody() {
        // Example: read-more on with excerpt "Short intro" shows that text and the button;
        // read-more on with an empty excerpt goes straight to the full body.
        if (readMoreEnabled && Helper.isNonEmpty(story.excerpt)) {
            bodyView.setText(story.excerpt);
            readMoreButton.setVisibility(View.VISIBLE);
        } else {
            continueLoading();
        }
        try {
            // A failure to record the read state is printed and does not stop the page from
            // showing.
            story.setRead(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The whole body, the tags and the related stories. */
    void continueLoading() {
        // A call before onCreateView, such as from ReloadCallback, returns without setting loaded,
        // so a later call can still fill the view.
        if (loaded || rootView == null) return;
        loaded = true;
        readMoreButton.setVisibility(View.GONE);
        // A null body is shown as empty text rather than passed to the HTML parser.
        bodyView.setText(Html.fromHtml(story.body != null ? story.body : ""));

        ArrayList<String> tags = new ArrayList<>();
        if (Helper.isNonEmpty(story.tags)) {
            // Example: tags "india, , politics " give ["india", "politics"]; blank pieces are
            // dropped, and an empty result hides the tags row.
            for (String tag : story.tags.split(",")) {
                if (Helper.isNonEmpty(tag.trim())) tags.add(tag.trim());
            }
        }
        RecyclerView tagsView = rootView.findViewById(R.id.storyTags);
        tagsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagsView.setAdapter(new TagsAdapter(getContext(), tags, story, null));
        tagsView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);

        RecyclerView relatedView = rootView.findViewById(R.id.relatedStories);
        View relatedTitle = rootView.findViewById(R.id.relatedStoriesTitle);
        // With no related stories both the list and its title are hidden.
        if (story.reletedNewsList != null && !story.reletedNewsList.isEmpty()) {
            relatedView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter gets the full list and its size; the listener does nothing here.
            relatedView.setAdapter(new RelatedStoriesAdapter(story.reletedNewsList.size(), story.reletedNewsList, getActivity(), false,
                    new RelatedStoriesAdapter.OnStartListener() {
                        @Override
                        public void onStart() {
                            // a related story is opening over this one: nothing of this page to stop
                        }
                    }));
        } else {
            relatedView.setVisibility(View.GONE);
            relatedTitle.setVisibility(View.GONE);
        }
    }
}
