/*
 * Shows one category's feed inside a Fragment and hands layout, loading and ads to a
 * CategoryListingUi. The category comes from the arguments bundle. visibleToUser is held only in a
 * field, which newInstance or setVisibleToUser sets. onCreateView picks one of three layouts: a
 * web page, a feed, or an error view. The pause, resume and destroy callbacks walk every story in
 * every data model and forward the event to that story's banner view. filterVotedPolls reads voted
 * polls from FeedDatabaseHelper through its begin/read/end sequence.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.Logger;

import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.polls.Poll;
import com.ralvotor.whitelabel.polls.PollInfo;

import java.util.ArrayList;

public class FeedFragment extends Fragment {
    /**
     * refreshCategories uses this; if it is null there, the exception is caught and printed.
     */
    public FeedAdapter adapter;
    protected Category category;
    View rootView;
    Activity activity;
    private CategoryListingUi feedContentView;
    /**
     * Combined with getUserVisibleHint; a refresh or visible setup needs both to be true.
     */
    private boolean visibleToUser;
    private boolean isLoaded;
    private ArrayList<PollInfo> votedPolls = new ArrayList<>();

    /**
     * Sets isLoadingMore, then inserts ads into the existing dataModels starting from index 0.
     */
    private void reloadFeed() {

        if (feedContentView != null) {
            feedContentView.isLoadingMore = true;
            feedContentView.insertAdsForSection(feedContentView.dataModels,0, feedContentView.isHome, activity);
        }

    }

    /**
     * The helper's shared handle is null until beginTransaction2, so the begin, read and end calls
     * must stay in this order.
     */
    private void loadVotedPolls(Context context) {
        votedPolls.clear();
        FeedDatabaseHelper feedDatabaseHelper = FeedDatabaseHelper.getInstance(context);
        feedDatabaseHelper.beginTransaction2();
        // Replaces the list cleared above with the rows just read.
        votedPolls = feedDatabaseHelper.getVotedPolls("VotedPolls");
        feedDatabaseHelper.endTransactionAndClose();
    }

    static FeedFragment newInstance(Category category, ArrayList<Category> subCategories, boolean b) {
        FeedFragment feedFragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        // Set on the instance, not in the bundle, so the flag reverts to false if the fragment is
        // re-created from its arguments.
        feedFragment.visibleToUser = b;
        bundle.putParcelableArrayList("categoriesGroup", subCategories);
        feedFragment.setArguments(bundle);
        return feedFragment;
    }

    /**
     * onCreateView always creates feedContentView before calling this, so the setupView call below
     * has a non-null target.
     */
    private void setupFeedView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.feedfragmentview, container, false);
        if (feedContentView != null) {
            feedContentView.setRefreshCallback(new CategoryListingUi.RefreshCallback() {
                @Override
                public void onReset() {
                    // A reset reloads the feed only while both visibility flags are true.
                    if (getUserVisibleHint() && visibleToUser)
                        FeedFragment.this.reloadFeed();
                }
            });
        }
        feedContentView.setupView(rootView, activity, category, isLoaded, this.visibleToUser && getUserVisibleHint());
    }

    public void setVisibleToUser(boolean b) {
        visibleToUser = b;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a category that is already set; otherwise takes it from the arguments.
        if ((category == null) && (getArguments() != null)) {
            category = getArguments().getParcelable("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Reused when the view is re-created, so its dataModels and loaded state carry over.
        if (feedContentView == null)
            feedContentView = new CategoryListingUi();
        if (category != null) {
            // Compared ignoring case; web-page categories get the web layout instead of the feed.
            if (category.type.equalsIgnoreCase("webpage")) {
                rootView = inflater.inflate(R.layout.feedfragmentwebview, container, false);
                if (feedContentView != null)
                    feedContentView.loadWebPage(rootView, category, activity);
            } else {
                setupFeedView(inflater, container);
            }
        } else {
            // With no category, shows an error layout and asks the listing UI to restart the app.
            rootView = inflater.inflate(R.layout.no_internet_goto_saved_article, container, false);
            TextView textView = rootView.findViewById(R.id.errorTV);
            textView.setText("Some thing went wrong");
            if (feedContentView != null)
                feedContentView.restartApp(activity);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // Each banner is destroyed through its own SDK class before the view goes away; a view
            // of any other type is left alone but still logged.
            if (feedContentView != null && feedContentView.dataModels != null && feedContentView.dataModels.size() > 0) {
                for (int i = 0; i < feedContentView.dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStories = feedContentView.dataModels.get(i).getNewStories();
                    for (NewsStory story : newsStories) {
                        if (story.getAdView() != null) {
                            if (story.getAdView() instanceof AdView)
                                ((AdView) story.getAdView()).destroy();
                            else if (story.getAdView() instanceof POBBannerView)
                                ((POBBannerView) story.getAdView()).destroy();
                            else if (story.getAdView() instanceof InMobiBanner)
                                ((InMobiBanner) story.getAdView()).destroy();

                            Logger.debug("MyBannerAd-feedsubfragment", "ad-destroy()");
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // The shimmer is stopped only for non-home listings.
            if (!feedContentView.isHome) {
                if (feedContentView.shimmerLayout != null && feedContentView.shimmerLayout.isShimmerStarted())
                    feedContentView.shimmerLayout.stopShimmer();
            }
            if (feedContentView != null && feedContentView.dataModels != null && feedContentView.dataModels.size() > 0) {
                for (int i = 0; i < feedContentView.dataModels.size(); i++) {
                    ArrayList<NewsStory> newsStories = feedContentView.dataModels.get(i).getNewStories();
                    for (int j = 0; j < newsStories.size(); j++) {
                        NewsStory newsStory = newsStories.get(j);
                        if (newsStory.getAdView() != null) {
                            // Only AdView banners are paused; the other banner types are only
                            // logged.
                            if (newsStory.getAdView() instanceof AdView)
                                ((AdView) newsStory.getAdView()).pause();
                            Logger.debug("MyBannerAd-feedsubfragment", "ad-pause()");
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (feedContentView != null && feedContentView.dataModels != null && feedContentView.dataModels.size() > 0) {
            for (int i = 0; i < feedContentView.dataModels.size(); i++) {
                ArrayList<NewsStory> newsStories = feedContentView.dataModels.get(i).getNewStories();
                for (int j = 0; j < newsStories.size(); j++) {
                    NewsStory newsStory = newsStories.get(j);
                    if (newsStory.getAdView() != null) {
                        // As in onPause, only AdView banners are resumed.
                        if (newsStory.getAdView() instanceof AdView) {
                            ((AdView) newsStory.getAdView()).resume();
                        }
                        Logger.debug("MyBannerAd-feedsubfragment", "ad-resume()");
                    }
                }
            }
        }
    }

    public CategoryListingUi getFeedContentView() {
        return feedContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the category from the arguments on every visibility change and logs it only when
        // both flags are true.
        if (getArguments() != null) {
            category = getArguments().getParcelable("category");
        }
        if (this.visibleToUser && isVisibleToUser) {
            if (category != null) {
                Logger.error("setUserVisibleHint", "sub frag currentCategory- " + category.Name);
            }
        }

    }

    void refreshCategories(ArrayList<String> storyIds) {
        try {
            adapter.setReadIds(storyIds);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void filterVotedPolls() {
        // On the home listing, removes voted polls from the adapter's list; elsewhere it resets
        // the poll flags and inserts the polls again.
        if (feedContentView.isHome) {
            ArrayList<Poll> pollArrayList = feedContentView.adapter.getPollList();
            loadVotedPolls(activity);
            for (int i = 0; i < pollArrayList.size(); i++) {
                boolean isPollVoted = false;
                try {
                    for (int j = 0; j < votedPolls.size(); j++) {
                        // A poll counts as voted when any stored label (the optionsId column)
                        // equals its id, ignoring case.
                        if (votedPolls.get(j).getLabel().equalsIgnoreCase(pollArrayList.get(i).getId())) {
                            isPollVoted = true;
                            break;
                        }
                    }
                    if (isPollVoted) {
                        pollArrayList.remove(i);
                        // Steps back after a removal so the next poll, now shifted into slot i, is
                        // checked. For example, in [A,B,C] with B voted, i=1 removes B, i drops to
                        // 0, and the loop then checks C at index 1.
                        i--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            feedContentView.adapter.setPollList(pollArrayList);
            feedContentView.adapter.notifyDataSetChanged();
        } else {
            feedContentView.pollsAdded = false;
            feedContentView.pollsLoaded = false;
            feedContentView.insertPolls(activity, feedContentView.dataModels, true);
            feedContentView.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The argument is not used; this reloads the feed through reloadFeed.
     */
    public void onFeedReady(CategoryListingUi listingUi) {
        reloadFeed();
    }
}
