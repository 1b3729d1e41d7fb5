package com.ralvotor.whitelabel.PersonalisedFeed;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.FragmentHostActivity;

/**
 * "My Feed" as a screen of its own (after the reader picks categories): hosts PersonalisedFeedFragment. Extra
 * "original_categories_to_be_pass" carries the site's categories; the home screen waits for result 4444.
 */
public class UserPersonalFeedActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new PersonalisedFeedFragment is built on every onCreate, and savedInstanceState is
        // passed with it to hostFragment.
        hostFragment(savedInstanceState, new PersonalisedFeedFragment(), "My Feed", true);
    }
}
