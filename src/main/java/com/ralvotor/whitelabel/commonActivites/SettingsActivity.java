/*
 * Opens the settings screen. It sets the orientation, gives the toolbar the title "Settings" in a
 * theme-dependent colour, and places a SettingsFragment in the frame container, built from the
 * categories and source name taken from the intent extras.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    /**
     * Tag used for debug logging.
     */
    private final String logTag = SettingsActivity.class.getSimpleName();
    private SettingsActivity activity;
    /**
     * Stays null when the intent carries no original_categories_to_be_pass extra, and is passed to
     * the fragment in that state.
     */
    private ArrayList<Category> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfiguration.getInstance(this).isLandScapeEnabled)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_settings);

        activity = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.applyToolbarActionBar(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        Spannable spannable = new SpannableString(getSupportActionBar().getTitle());
        // Color the action bar title to match the current theme
        if (Helper.getInstance().isDarkTheme(activity)) {
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.toolbar_title_text_color)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.categoryLabelFontColor)), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        getSupportActionBar().setTitle(spannable);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("original_categories_to_be_pass")) {
                Logger.debug(logTag,"Bundle not null, bundle containts original categories");
                categories = extras.getParcelableArrayList("original_categories_to_be_pass");
            }
        }
        // "from" falls back to "Feed" both when there are no extras and when the key is absent.
        String from = extras != null ? extras.getString("from", "Feed") : "Feed";
        SettingsFragment settingsFragment;

        settingsFragment = SettingsFragment.newInstance(categories, from);
        // replace, not add, so when onCreate runs again after recreation the restored fragment is
        // swapped out instead of stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame_for_bottom_view, settingsFragment, settingsFragment.getClass().getSimpleName()).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Goes through onBackPressed rather than finish so normal back handling applies, and
            // returns true to consume the event.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
