/*
 * Reports a pull up once the grid scrolls to its last item, then stays quiet until
 * onRefreshComplete clears the refreshing flag.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** Stand-in for Android-PullToRefresh's PullToRefreshGridView: a GridView; scrolling to its end asks for more (pull up). */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(GridView.NO_ID);
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onPullUpToRefresh(PullToRefreshGridView.this);
                }
            }
        });
        return grid;
    }
}
