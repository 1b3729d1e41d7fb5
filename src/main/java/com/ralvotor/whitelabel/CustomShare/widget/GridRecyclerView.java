/*
 * Lets a RecyclerView run a grid layout animation by giving each child grid position data based on
 * the GridLayoutManager's span count. attachLayoutAnimationParameters fills in this data when an
 * adapter is set and the layout manager is a grid. Otherwise it falls back to the default
 * ViewGroup behaviour. setLayoutManager rejects any other kind of manager.
 */
package com.ralvotor.whitelabel.CustomShare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that attaches {@link android.view.animation.GridLayoutAnimationController.AnimationParameters} to its
 * children so GridLayoutAnimationController can be used as a ViewGroup layoutAnimation.
 */
public class GridRecyclerView extends RecyclerView {
    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, @NonNull ViewGroup.LayoutParams params, int index, int count) {
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams =
                    (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            // The parameters object is created once for each child's layout params and reused on
            // later layout passes.
            if (animationParams == null) {
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            // The span count is the column count, so each grid row holds that many children.
            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();

            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            animationParams.rowsCount = count / columns + 1;

            // For example, with 4 columns the child at index 5 is in column 1.
            animationParams.column = index % columns;
            animationParams.row = animationParams.column + index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }

    /**
     * @param layoutManager The layout manager to use
     * @throws ClassCastException Only GridLayoutManager is allowed
     */
    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        // Check if it is really a GridLayoutManager
        if (!(layoutManager instanceof GridLayoutManager)) {
            // A null manager also fails the instanceof check, so it throws as well.
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }

        super.setLayoutManager(layoutManager);
    }
}
