package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

/**
 * The language (site) picker screen: hosts ChooseLanguageFragment. Its class name is also the preferences file of the
 * chosen language (SELECTED_LANGUAGE_KEY, selected_language_value, SELECTED_LANGUAGE_POSITION).
 */
public class ChooseLanguage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.fragmentHostToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Choose Language");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostFrame, new ChooseLanguageFragment()).commitNow();
        }
    }
}
