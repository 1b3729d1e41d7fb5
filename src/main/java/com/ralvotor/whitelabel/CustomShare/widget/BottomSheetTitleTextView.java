/*
 * Text view whose drawable state includes state_over_content while setTitleOverContent(true) is in
 * effect, so state-list drawables and colors can restyle the title.
 */
package com.ralvotor.whitelabel.CustomShare.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralvotor.whitelabel.newindianexpress.R;

public class BottomSheetTitleTextView extends AppCompatTextView {
    private static final int[] STATE_OVER_CONTENT = {R.attr.state_over_content};
    private boolean titleOverContent = false;

    public BottomSheetTitleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int[] onCreateDrawableState(int extraState) {
        // The extra slot is reserved so that mergeDrawableStates has room to add
        // STATE_OVER_CONTENT.
        final int[] state = super.onCreateDrawableState(extraState + 1);

        if (titleOverContent) {
            mergeDrawableStates(state, STATE_OVER_CONTENT);
        }

        return state;
    }

    public void setTitleOverContent(final boolean titleOverContent) {
        this.titleOverContent = titleOverContent;

        // Makes onCreateDrawableState run again, so the new flag takes effect at once.
        refreshDrawableState();
    }
}
