package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import com.ralvotor.whitelabel.commonActivites.FragmentHostActivity;

/**
 * The language (site) picker screen: hosts ChooseLanguageFragment. Its class name is also the preferences file of the
 * chosen language (SELECTED_LANGUAGE_KEY, selected_language_value, SELECTED_LANGUAGE_POSITION).
 */
public class ChooseLanguage extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostFragment also gets savedInstanceState, so a re-created screen can be told from a
        // first one; a new fragment is built on every call.
        hostFragment(savedInstanceState, new ChooseLanguageFragment(), "Choose Language", false);
    }
}
