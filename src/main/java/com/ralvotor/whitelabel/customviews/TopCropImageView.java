package com.ralvotor.whitelabel.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image view that fills its bounds like centerCrop but keeps the top of the image in view.
 */
public class TopCropImageView extends PercentageCropImageView {

    public TopCropImageView(Context context) {
        super(context);
        // A vertical percentage of 0 keeps the image's top edge at the view's top. The horizontal
        // percentage stays 0.5, so width crops evenly.
        setCropYCenterOffsetPct(0f);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCropYCenterOffsetPct(0f);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCropYCenterOffsetPct(0f);
    }
}
