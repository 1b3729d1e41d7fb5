/*
 * Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.UnifiedNativeAd. The stand-in
 * AdLoader delivers plain blank ads: every asset is empty (null), as for an ad without that asset.
 */
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getStore();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract NativeAd.Image getIcon();

    public abstract List<NativeAd.Image> getImages();

    public abstract void destroy();

    /** The blank ad the stand-in loader delivers. */
    static UnifiedNativeAd blank() {
        return new UnifiedNativeAd() {
            @Override public String getHeadline() { return null; }
            @Override public String getBody() { return null; }
            @Override public String getCallToAction() { return null; }
            @Override public String getAdvertiser() { return null; }
            @Override public String getStore() { return null; }
            @Override public String getPrice() { return null; }
            @Override public Double getStarRating() { return null; }
            @Override public NativeAd.Image getIcon() { return null; }
            @Override public List<NativeAd.Image> getImages() { return Collections.emptyList(); }
            @Override public void destroy() { }
        };
    }

    /** Bridge for the stand-in AdLoader in the parent package. */
    public static final class Blank {
        private Blank() {
        }

        public static UnifiedNativeAd create() {
            return blank();
        }
    }
}
