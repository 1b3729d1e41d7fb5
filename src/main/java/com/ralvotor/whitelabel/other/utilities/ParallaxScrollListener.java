package com.ralvotor.whitelabel.other.utilities;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves a background view at a fifth of a horizontal list's scroll and fades it as the list covers it.
 */
public class ParallaxScrollListener extends RecyclerView.OnScrollListener {

    private static final float PARALLAX_FACTOR = 0.2f;

    private final View backgroundView;
    private int scrolledX;

    public ParallaxScrollListener(View backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Accumulated before the null check so the offset stays correct.
        scrolledX += dx;
        if (backgroundView == null) {
            return;
        }
        // For example, 500 px of scroll moves the background 100 px left.
        backgroundView.setTranslationX(-scrolledX * PARALLAX_FACTOR);
        int width = backgroundView.getWidth();
        // Width is 0 before layout. Alpha reaches 0 once the list has scrolled the view's full
        // width. For example, 300 of 600 px gives 0.5.
        if (width > 0) {
            backgroundView.setAlpha(Math.max(0f, 1f - (float) scrolledX / width));
        }
    }
}
