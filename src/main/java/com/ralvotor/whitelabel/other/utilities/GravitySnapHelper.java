/*
 * Snaps a horizontal LinearLayoutManager list so an item lines up with the start or end padding
 * edge. findSnapView picks the item, calculateDistanceToFinalSnap gives the scroll that aligns it,
 * and both share one cached OrientationHelper. Any gravity other than END acts as START; lists
 * that don't scroll horizontally get the parent's snap view but a zero distance.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list to the start (Gravity.START) or the end (Gravity.END) of an item instead of its centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Only the x distance is set; e.g. with START, an item starting at 40 px with 16 px of start
     * padding gives 24, scrolling it flush with the padding.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = getHorizontalHelper(layoutManager);
            if (gravity == Gravity.END) {
                out[0] = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
            } else {
                out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager) || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        OrientationHelper helper = getHorizontalHelper(layoutManager);
        int position = gravity == Gravity.END
                ? linearLayoutManager.findLastVisibleItemPosition()
                : linearLayoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return null;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            return null;
        }
        if (gravity == Gravity.END) {
            // The last visible item counts as mostly shown when at least half its width lies
            // before the end edge; e.g. end 1000, start 900, width 200 gives 100 >= 100, so it is
            // kept, otherwise the one before it is chosen.
            boolean mostlyShown = helper.getEndAfterPadding() - helper.getDecoratedStart(child) >= helper.getDecoratedMeasurement(child) / 2;
            return mostlyShown || position == 0 ? child : layoutManager.findViewByPosition(position - 1);
        }
        // The first visible item is kept while at least half its width, e.g. 100 of 200 px,
        // reaches past x = 0, else the next item; a fully shown last item means no snap, so the
        // list can rest at its end.
        boolean mostlyShown = helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2;
        boolean lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
        if (lastItem) {
            return null;
        }
        return mostlyShown ? child : layoutManager.findViewByPosition(position + 1);
    }

    /**
     * The helper is rebuilt only when the layout manager changes.
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
