package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.FragmentHostActivity;

/** Saved articles: the screen that hosts BookmarkedPostsFragment (started for result 1 by the home screen). */
public class BookmarkedPostsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built anew on every onCreate, recreation included, and the saved state
        // goes to the host with it.
        hostFragment(savedInstanceState, new BookmarkedPostsFragment(), "Saved Articles", true);
    }
}
