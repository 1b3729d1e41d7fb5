/*
 * A GridView that, once setExpanded(true) takes effect at its next measure, sizes itself to the
 * full height of all its rows instead of the height its parent offers.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableGridView extends GridView {
	boolean	expanded	= false;

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (isExpanded()) {
			// MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it
			// lets the grid measure every row.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
					MeasureSpec.AT_MOST));
			ViewGroup.LayoutParams params = getLayoutParams();
			// Writing the measured height into the layout params fixes that height for later
			// layouts; the view must already have layout params.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
