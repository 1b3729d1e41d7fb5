package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

/** Saved articles: the screen that hosts BookmarkedPostsFragment (started for result 1 by the home screen). */
public class BookmarkedPostsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.fragmentHostToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Saved Articles");
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentHostFrame, new BookmarkedPostsFragment()).commitNow();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
