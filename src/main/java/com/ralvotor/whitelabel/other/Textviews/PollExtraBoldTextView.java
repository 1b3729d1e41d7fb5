/*
 * Text view that, when inflated from XML, applies the poll extra-bold typeface from FontManager
 * and drops the extra font padding.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PollExtraBoldTextView extends AppCompatTextView {
    public PollExtraBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);

    }

    private void applyTypeface(Context context) {

        Typeface typeface = FontManager.getInstance(context).getPollExtraBoldTypeface();
        setTypeface(typeface);
        // Trims the extra space the font reserves above and below the text.
        setIncludeFontPadding(false);
    }

}
