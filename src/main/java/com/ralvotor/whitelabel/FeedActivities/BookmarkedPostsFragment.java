/*
 * Lists the stories held in the bookmark store and lets the user remove them by swiping.
 * onCreateView inflates the layout once, then setupViews binds the views, the store and the
 * explore button, and loadBookmarks reads the stories, reverses them and hands them to a
 * FeedAdapter as one category. Swipes go to SwipeRemoveCallback, whose dialog listeners reach back
 * into this fragment's adapter, bookmarks, bookmarkStore and emptyLayout fields, and a confirmed
 * removal calls loadBookmarks again to rebuild the list.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarkedPostsFragment  extends Fragment {

    Context context;
    FeedDatabaseHelper bookmarkStore;

    RelativeLayout emptyLayout;
    RecyclerView recyclerView;

    FeedAdapter adapter;


    /**
     * Replaced on every loadBookmarks call; SwipeRemoveCallback looks up stories in it by adapter
     * position, so it must stay in the same order as the rows shown.
     */
    ArrayList<NewsStory> bookmarks;


    public BookmarkedPostsFragment() {
        bookmarks = new ArrayList<>();

        // Required empty public constructor
    }

    private View rootView;


    /**
     * Utility initialization
     */
    private void setupViews() {
        // Must run before loadBookmarks, which relies on the context, bookmarkStore, emptyLayout
        // and recyclerView set here.
        context = getActivity();
        bookmarkStore = FeedDatabaseHelper.getInstance(context);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.RL_no_data);
        Button explore = (Button) rootView.findViewById(R.id.exploreNewsButton);
        // A failure in screen tracking is only logged, so it cannot stop the view from being set
        // up.
        try {
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Saved Articles", context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);
        explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.openLanding(context);
            }
        });
    }


    /**
     * Load bookmarks from db and populate adapter
     */
    final void loadBookmarks() {
        bookmarks = bookmarkStore.getBookmarkedStories();
        // An empty store shows the empty-state layout; otherwise a long toast hints that rows can
        // be swiped away.
        if (bookmarks.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(context, "Swipe to remove from favorite", Toast.LENGTH_LONG).show();
        }
        // Reverses the stored order, so bookmarks A, B, C returned in that order are shown as C,
        // B, A.
        Collections.reverse(bookmarks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The feed adapter works on categories, so all bookmarks are wrapped in one synthetic
        // "news" category with a fixed id and a single DataModel, which the remove listeners read
        // back as dataModels.get(0).
        Category mainContainer = new Category();
        mainContainer.type = "news";
        mainContainer.categoryId = "key_id_for_bookmark";


        ArrayList<Category> categories = new ArrayList<>();
        categories.add(mainContainer);

        ArrayList<DataModel> newsStoryLists = new ArrayList<>();
        newsStoryLists.add(new DataModel(mainContainer, bookmarks, mainContainer.designType, null));

        // Paging and category navigation are no-ops because the bookmarks are loaded in one go
        // under a single category.
        adapter = new FeedAdapter(newsStoryLists, false, categories, (Activity) context) {

            @Override
            public void setLoadingState(boolean isLoadingNextChunk) {

            }

            @Override
            public void openCategory(Category category) {

            }
        };
        adapter.setShareDisabled(true);
        // Drag directions are 0, so rows can be swiped left or right but never dragged; a new
        // touch helper is attached each time this method runs.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback =
                new SwipeRemoveCallback(this, 0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, newsStoryLists);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view recreations, so setup and loading happen only on
        // the first call and later calls return the same view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bookmarkedpostsactivity, container, false);
            setupViews();
            loadBookmarks();
        }
        return rootView;
    }
}
