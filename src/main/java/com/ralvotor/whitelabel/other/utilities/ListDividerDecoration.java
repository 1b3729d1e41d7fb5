package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider lines between the rows of a list (AndroidX DividerItemDecoration).
 */
public class ListDividerDecoration extends DividerItemDecoration {

    /**
     * orientation is DividerItemDecoration.VERTICAL or HORIZONTAL. The line is drawn with the
     * theme's listDivider drawable.
     */
    public ListDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
