/*
 * Adds the same gap on all four sides of every RecyclerView item.
 */
package com.ralvotor.whitelabel.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemSpacing extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridItemSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets of adjacent items add up, so with spacing 8 two neighbouring items end up 16
        // pixels apart and edge items 8 pixels from the border.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
