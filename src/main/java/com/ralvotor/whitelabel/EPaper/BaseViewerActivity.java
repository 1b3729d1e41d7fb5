package com.ralvotor.whitelabel.EPaper;

import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the e-paper grid screens (LastReadActivity): the screen title and the grid's column count
 * (two on a phone, three from 600dp up).
 */
public class BaseViewerActivity extends AppCompatActivity {
    protected int numColumns = 2;

    @Override
    protected void onStart() {
        super.onStart();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width in dp; e.g. 1080px at density 2.625 is about 411dp, which gives two columns. This
        // is recomputed on every onStart.
        numColumns = metrics.widthPixels / metrics.density >= 600 ? 3 : 2;
    }

    public void setScreenTitle(String title) {
        setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
