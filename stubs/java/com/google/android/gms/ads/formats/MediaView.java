/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.MediaView: the view that shows a
 * native ad's main image or video (a plain frame here).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
