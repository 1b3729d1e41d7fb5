/*
 * Text view that, when inflated from XML, uses the vote semi-bold typeface from FontManager and
 * drops the extra font padding.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VoteSemiBoldTextView extends AppCompatTextView {
    public VoteSemiBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);

    }

    private void applyTypeface(Context context) {

        Typeface typeface = FontManager.getInstance(context).getVoteSemiBoldTypeface();
        setTypeface(typeface);
        // Removes the font's extra top and bottom spacing around the text.
        setIncludeFontPadding(false);
    }

}
