/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.UnifiedNativeAdView: the frame
 * that holds a native ad's asset views and the ad they show.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private View starRatingView;
    private View storeView;
    private View priceView;
    private View imageView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView mediaView) { this.mediaView = mediaView; }
    public MediaView getMediaView() { return mediaView; }
    public void setHeadlineView(View view) { this.headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { this.bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { this.callToActionView = view; }
    public View getCallToActionView() { return callToActionView; }
    public void setIconView(View view) { this.iconView = view; }
    public View getIconView() { return iconView; }
    public void setAdvertiserView(View view) { this.advertiserView = view; }
    public View getAdvertiserView() { return advertiserView; }
    public void setStarRatingView(View view) { this.starRatingView = view; }
    public View getStarRatingView() { return starRatingView; }
    public void setStoreView(View view) { this.storeView = view; }
    public View getStoreView() { return storeView; }
    public void setPriceView(View view) { this.priceView = view; }
    public View getPriceView() { return priceView; }
    public void setImageView(View view) { this.imageView = view; }
    public View getImageView() { return imageView; }

    /**
     * Only keeps the ad here, unlike the SDK's view, which registers the ad with the asset views
     * set above so that impressions and clicks on them are recorded.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void destroy() {
        nativeAd = null;
    }
}
