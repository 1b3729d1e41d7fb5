package com.ralvotor.whitelabel.PersonalisedFeed;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

/**
 * "My Feed" as a screen of its own (after the reader picks categories): hosts PersonalisedFeedFragment. Extra
 * "original_categories_to_be_pass" carries the site's categories; the home screen waits for result 4444.
 */
public class UserPersonalFeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.fragmentHostToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Feed");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostFrame, new PersonalisedFeedFragment()).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
