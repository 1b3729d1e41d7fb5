/*
 * Plain TextView whose constructor forces the text size to 14 scaled pixels, replacing any size
 * given in the layout XML.
 */
package com.ralvotor.whitelabel.other.Textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

public class MyTextView extends TextView {

    private static SparseArray<Typeface> typefaces = new SparseArray<Typeface>(7);

    private float textSize = 14f;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTextSize(context, attrs);

    }

    private void applyTextSize(Context context, AttributeSet attrs) {
        // The size comes only from the textSize field, whatever the attributes hold;
        // setTextSize(float) treats it as scaled pixels.
        setTextSize(textSize);
    }
}
