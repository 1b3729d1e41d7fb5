package com.android.viewerlib.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid whose column count depends on the screen orientation. */
public class StaggeredGridView extends GridView {
    private int columnCountPortrait = 2;
    private int columnCountLandscape = 2;

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCountPortrait(int count) {
        columnCountPortrait = count;
        applyColumnCount();
    }

    public void setColumnCountLandscape(int count) {
        columnCountLandscape = count;
        applyColumnCount();
    }

    private void applyColumnCount() {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setNumColumns(landscape ? columnCountLandscape : columnCountPortrait);
    }
}
