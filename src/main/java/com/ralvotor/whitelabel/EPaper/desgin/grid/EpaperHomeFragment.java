/*
 * Shows e-paper stories in a single-column grid, loading them per category through
 * CategoryFeedLoader and keeping one DataModel story list per category at the same index as
 * categories. onCreate reads the arguments and builds subscribedItems from locally stored
 * downloaded volumes; onCreateView then inflates the layout, wires the views and adapter in
 * initViews, and requests page one. Pull-to-refresh resets pageNumber and flags the next load so
 * that incoming stories replace the category's list, while in non-home mode scrolling to the end
 * raises pageNumber and fetches more. Each result is merged into the matching list without
 * duplicates, and the adapter is then told to redraw.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.EPaper.coreClasses.Section;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.kotlinFiles.epaper.EpaperVolume;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.logging.Logger;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Receives feed results through the anonymous listeners in loadPage and is itself passed to the
 * loader as the ProgressListener.
 */
public class EpaperHomeFragment extends Fragment implements CategoryFeedLoader.ProgressListener {
    private Handler handler = new Handler();
    /**
     * In the shown code this list is filled only by the twin-app branch in initViews; its order
     * fixes the index of each DataModel and each loader callback.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    private int visibleCount;
    private int totalCount;
    private int firstVisiblePosition;
    private boolean loadingMore;
    /**
     * One-based page requested from the loader; set to 1 on create and on refresh, and raised by
     * one for each scroll-triggered load.
     */
    private int pageNumber;

    private LinearLayout inflatedLayout;
    private View rootView;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private EpaperHomeAdapter adapter;
    private LinearLayout loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadFreshLayout;
    private ShimmerFrameLayout shimmerView;
    private boolean refreshing;
    private boolean isHomeMode;
    private ArrayList<Section> sections;
    /**
     * Titles whose numeric id matched a downloaded volume in onCreate; handed to the adapter in
     * setupAdapter.
     */
    ArrayList<EpaperTitle> subscribedItems = new ArrayList<>();

    public EpaperHomeFragment() {
        ArrayList<String> ar = new ArrayList<>();
    }

    /**
     * Parallel to categories: entry i holds the stories shown for categories.get(i), built by
     * buildDataModels.
     */
    ArrayList<DataModel> dataModels;

    /**
     * Replaces the list at index with the slice of stories from baseIndex for postCount items; for
     * example baseIndex 5 and postCount 3 copies indices 5, 6 and 7.
     */
    private void fillStories(ArrayList<NewsStory> stories, int index) {
        dataModels.get(index).getNewStories().clear();

        Category category = categories.get(index);

        for (int i = category.baseIndex; i < category.postCount + category.baseIndex; i++) {

            // An index past the end of stories throws inside the try and that item is skipped, so
            // a short feed yields a shorter list rather than a failure.
            try {
                dataModels.get(index).getNewStories().add(stories.get(i));
            } catch (Exception e) {
            }

        }
    }

    // Adds only the stories whose postId or guid is not already in the list.
    private void mergeStories(ArrayList<NewsStory> stories, int index) {


        // The merge only runs when both the incoming and existing lists have items; an empty
        // existing list, such as one cleared by pull-to-refresh, goes to the else branch and is
        // filled directly.
        if (stories != null && stories.size() > 0 && dataModels.get(index).getNewStories().size() > 0) {

            if (isHomeMode) {
                Category category = categories.get(index);

                // In home mode only the category's own slice of the feed is considered, and the
                // bound on stories.size() stops the loop at a short feed.
                for (int i = category.baseIndex; i < category.postCount + category.baseIndex && i < stories.size(); i++) {

                    boolean isFound = false;
                    NewsStory connectingStory = stories.get(i);

                    for (NewsStory mainStory : dataModels.get(index).getNewStories()) {
                        if (mainStory != null) {
                            // Because && binds tighter than ||, a story matches when the postIds
                            // are equal ignoring case, or else when the guids are; a null postId
                            // on the existing story falls through to the guid test.
                            boolean check = mainStory.postId != null && mainStory.postId.equalsIgnoreCase(connectingStory.postId) || (mainStory.guid != null && mainStory.guid.equalsIgnoreCase(connectingStory.guid));
                            if (check) {
                                isFound = true;
                            }
                        }

                    }

                    if (!isFound)
                        dataModels.get(index).getNewStories().add(stories.get(i));

                }

                return;

            }

            // Outside home mode every incoming story is compared against the whole current list,
            // so page after page is appended in arrival order.
            for (NewsStory connectingStory : stories) {

                boolean isFound = false;
                for (int i = 0; i < dataModels.get(index).getNewStories().size(); i++) {
                    NewsStory mainStory = dataModels.get(index).getNewStories().get(i);

                    if (mainStory != null) {
                        boolean check = mainStory.postId != null && mainStory.postId.equalsIgnoreCase(connectingStory.postId) || (mainStory.guid != null && mainStory.guid.equalsIgnoreCase(connectingStory.guid));

                        if (check) {
                            isFound = true;
                        }
                    }


                }
                if (!isFound)
                    dataModels.get(index).getNewStories().add(connectingStory);

            }
        } else {
            // Home mode keeps only the category slice; other modes take the whole incoming list.
            if (isHomeMode) {
                fillStories(stories, index);
            } else {
                dataModels.get(index).getNewStories().addAll(stories);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * The shimmer is shown only outside home mode, so only there is it hidden and stopped.
     */
    private void hideLoaders() {
        if (!isHomeMode) {
            if (shimmerView != null) {
                shimmerView.setVisibility(View.GONE);
                if (shimmerView.isShimmerStarted()) {
                    shimmerView.stopShimmer();
                }
            }
        }
        // Clears every progress indicator, so it suits success, error and no-network paths alike.
        swipeRefresh.setRefreshing(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    private void buildDataModels() {
        dataModels = new ArrayList<>();
        int categorySize = categories.size();


        for (int i = 0; i < categorySize; i++) {

                // Each model starts with an empty story list that loadPage later fills, using the
                // category's designType.
                DataModel dataModel = new DataModel(categories.get(i), new ArrayList<NewsStory>(), categories.get(i).designType, null);
                dataModels.add(dataModel);
        }

    }

    /**
     * Item count at which the last scroll-triggered load fired; stops repeated scroll events at
     * the same end of list from asking for the same page twice.
     */
    private int lastLoadedCountValue = 0;

    /**
     * Must run after rootView is inflated, since every view is looked up from it, and before
     * loadPage, which needs dataModels and the adapter.
     */
    private void initViews() {
        Logger.debug("LOG_TAG", "inui() HomeFragment E-Paper");
        activity = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.homeEpaperRV);
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);

        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        shimmerView = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        loadFreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fresh);

        // One span, so the grid lays items out as a vertical list.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (Helper.isNetworkAvailable(activity)) {
                    refreshing = true;
                    pageNumber = 1;
                    // The built-in spinner is stopped at once and loadFreshLayout shows progress
                    // instead until hideLoaders runs.
                    swipeRefresh.setRefreshing(false);
                    loadFreshLayout.setVisibility(View.VISIBLE);

                    // The load is delayed by 500 ms so the indicator is visible before the request
                    // starts; refreshing is read and cleared by loadPage then.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 500);
                } else {
                    hideLoaders();
                    Toast.makeText(activity, AppConfiguration.getInstance(activity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The lookup chain is wrapped in try so a missing configuration leaves twinAppConfig null
        // and the category list untouched.
        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A twin app shows only its own category.
        if (twinAppConfig != null) {
            if (twinAppConfig.isTwinApp()) {

                // The category list is replaced by a single category with the twin app's id and a
                // post count of 20.
                categories.clear();
                Category twinAppCat = new Category();
                twinAppCat.categoryId = twinAppConfig.getTwinAppCatId();
                twinAppCat.postCount = 20;
                categories.add(twinAppCat);

            }
        }


        // Models are rebuilt after the category list is final so that both lists share the same
        // indices.
        buildDataModels();

        setupAdapter();

        pageNumber = 1;


        // Paging on scroll is only set up outside home mode; home mode loads a single page.
        if (!isHomeMode)
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {

                        super.onScrolled(recyclerView, dx, dy);
                        visibleCount = recyclerView.getChildCount();
                        totalCount = layoutManager.getItemCount();
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        // Position just past the last visible child; for example first visible 6
                        // with 4 children gives 10, which equals a total of 10 items and triggers
                        // the next page.
                        int currentLast = visibleCount + firstVisiblePosition;

                        // Load the next page once the last item becomes visible.
                        if (!loadingMore) {
                            if (currentLast == totalCount) {
                                if (loadMoreLayout.getVisibility() != View.VISIBLE) {

                                    // A visible loadMoreLayout marks a page in flight, and this
                                    // check skips a second trigger at the same item count.
                                    if (lastLoadedCountValue != currentLast) {
                                        lastLoadedCountValue = currentLast;
                                        if (Helper.isNetworkAvailable(activity)) {
                                            adapter.notifyDataSetChanged();
                                            // The page is raised before the delayed loadPage runs
                                            // so the loader gets the next page number.
                                            pageNumber++;

                                            loadMoreLayout.setVisibility(View.VISIBLE);

                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    loadPage();
                                                }
                                            }, 500);
                                        } else {
                                            Toast.makeText(activity, AppConfiguration.getInstance(activity).NO_NETWORK_TOAST, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                        }

                    }

                    // Scrolling up clears the marker so that reaching the end again can trigger a
                    // load.
                    if (dy < 0) {
                        lastLoadedCountValue = 0;
                    }
                }
            });
    }

    /**
     * Consumes the refreshing flag so only the first load after a pull is treated as a
     * pull-to-refresh.
     */
    private void loadPage() {
        boolean isPullToRefresh = refreshing;
        refreshing = false;

        CategoryFeedLoader.getInstance(getActivity()).fetchCategories(isPullToRefresh, pageNumber, categories, new CategoryFeedLoader.DataListener() {
            @Override
            public void onStoriesReady(ArrayList<DataModel> models, int catIndex, boolean isPullToRefresh) {
                hideLoaders();
                // A pull-to-refresh clears the category's stories first, which makes mergeStories
                // fill the list anew instead of appending.
                if (isPullToRefresh && dataModels.size() > catIndex) {
                    dataModels.get(catIndex).getNewStories().clear();

                }


                // The first model in each callback carries the stories for catIndex; an existing
                // model is merged into, otherwise the data is placed at that index.
                if (dataModels.size() > catIndex && dataModels.get(catIndex) != null) {
                    mergeStories(models.get(0).getNewStories(), catIndex);
                } else {

                    if (isHomeMode)
                        fillStories(models.get(0).getNewStories(), catIndex);
                    else
                        dataModels.add(catIndex, models.get(0));

                }
                // Called after every result so the grid shows merged or replaced stories.
                adapter.notifyDataSetChanged();
            }
        }, new CategoryFeedLoader.ErrorListener() {
            @Override
            public void onError() {
                hideLoaders();
            }
        }, this,false,false);
    }

    /**
     * Stores the values both as arguments and as fields; onCreate reads them again from the
     * arguments.
     */
    public static EpaperHomeFragment newInstance(ArrayList<Section> sections, boolean isHomeMode) {

        EpaperHomeFragment fragment = new EpaperHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("sections", sections);
        args.putBoolean("isHomeMode", isHomeMode);
        fragment.setArguments(args);
        fragment.sections = sections;
        fragment.isHomeMode = isHomeMode;

        return fragment;
    }

    /**
     * The adapter starts from the first category's story list, or an empty list when there are no
     * categories.
     */
    private void setupAdapter() {
        adapter = new EpaperHomeAdapter(activity, dataModels.isEmpty() ? new ArrayList<NewsStory>() : dataModels.get(0).getNewStories(), subscribedItems ,isHomeMode, false);
        recyclerView.setAdapter(adapter);
        adapter.setContainer(inflatedLayout);
    }


    private Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sections = (ArrayList<Section>) getArguments().getSerializable("sections"); // kept when the fragment manager makes it again
        isHomeMode = getArguments().getBoolean("isHomeMode");


        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // A schema change deletes the local database instead of migrating it, so stored volumes
        // may be lost after such a change.
        builder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(builder.build());

        realm = Realm.getDefaultInstance();

        // Only volumes flagged as downloaded are counted; with none, subscribedItems stays empty.
        RealmQuery<EpaperVolume> query = realm.where(EpaperVolume.class);
        query.equalTo("isDownloaded",Boolean.valueOf(true));
        RealmResults<EpaperVolume> epaperQuery = query.findAll();
        // Collect the titles of all sections and child sections that the user subscribed to.
        if(epaperQuery != null && epaperQuery.size()>0) {

            // Holds the page counts of the downloaded volumes, which are the values matched
            // against title ids below.
            ArrayList<Integer> list = new ArrayList<>();
            list.clear();
            for (EpaperVolume meta: epaperQuery)
                list.add(meta.getPageCount());

            if (sections != null) {
                for (int sectionIndex = 0; sectionIndex < sections.size(); sectionIndex++) {
                    ArrayList<EpaperTitle> items = sections.get(sectionIndex).getItems();
                    if (items != null) {
                        for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {

                            // A title is kept when its title id, parsed as an integer, equals one
                            // of the collected values.
                            if (list.contains(Integer.parseInt(items.get(itemIndex).getTitleId())))
                                subscribedItems.add(items.get(itemIndex));
                        }
                    }

                    // Child sections are searched one level deep as well, so a title listed in
                    // several places is added once per place.
                    ArrayList<Section>  children = sections.get(sectionIndex).getChildren();
                    if (children != null) {
                        for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                            ArrayList<EpaperTitle> childItems = children.get(childIndex).getItems();
                            for (int childItemIndex = 0; childItems != null && childItemIndex  < childItems.size(); childItemIndex++) {
                                if (list.contains(Integer.parseInt(childItems.get(childItemIndex).getTitleId()))) {
                                    subscribedItems.add(childItems.get(childItemIndex));
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before initViews because every view lookup there goes through rootView.
        rootView = inflater.inflate(R.layout.fragment_home_epaper, container, false);
        initViews();

        // The shimmer is started only after initViews has assigned shimmerView, and only outside
        // home mode.
        if (!isHomeMode) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
        }

        // First request for page one; its callback calls hideLoaders, which stops the shimmer.
        loadPage();

        Logger.debug("LOG_TAG", "ShelfFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        if (realm != null) {
            realm.close();
        }
    }
}
