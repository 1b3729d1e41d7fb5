package com.ralvotor.whitelabel.EPaper.shelf;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralvotor.whitelabel.newindianexpress.R;

/**
 * "My shelf" on its own screen (ShelfTabsFragment), opened after a purchase with IS_PURCHASED: then the shelf
 * lists skip the cache (ShelfListFragment asks shouldRefreshShelf()) so the bought issue shows.
 */
public class ShelfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Shelf");
        }
        // Only on first creation. On recreation the fragment manager restores the fragment itself,
        // and replacing it again would rebuild the shelf.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.shelfContainer, ShelfTabsFragment.newInstance(this)).commit();
        }
    }

    /**
     * A missing extra reads as false. Once set, it stays true for the life of this screen because
     * the extra is never removed.
     */
    public boolean shouldRefreshShelf() {
        return getIntent().getBooleanExtra("IS_PURCHASED", false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen rather than going to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
