/*
 * Requests native ads for an ad unit chosen from the app config and fills native ad views with
 * them. loadAds builds a fresh AdLoader on each call, with listener classes that receive the ads,
 * and isLoading reports on the latest one. Ads sit in one static queue for all instances.
 * populateAdView is independent of loading: it writes one ad's assets into the views registered on
 * a UnifiedNativeAdView and then attaches the ad.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;

import java.util.LinkedList;
import java.util.Queue;

import app.logging.Logger;

/**
 * Loads Google native ads for the ad unit the config names (feed listing, brief or e-paper) into a queue
 * shared by the screens, and fills a UnifiedNativeAdView with one of them.
 */
public class NativeAdLoader {

    public interface AdLoadListener {
        void onAdsLoaded(Queue<UnifiedNativeAd> nativeAds);
    }

    /**
     * Static, so it outlives any one loader and is what getAdQueue returns.
     */
    static final Queue<UnifiedNativeAd> nativeAds = new LinkedList<>();

    AdLoader adLoader;

    public NativeAdLoader() {
    }

    /**
     * Requests {@code count} ads; the listener gets the queue once the last one has arrived.
     */
    public void loadAds(Context context, int count, AdLoadListener listener, boolean isBrief, boolean isEpaper) {
        // The unit id is empty when the config names none, as getAdUnitId shows.
        String adUnitId = getAdUnitId(isBrief, isEpaper);
        Logger.debug(NativeAdLoader.class.getName(), "loading " + count + " native ads for " + adUnitId);
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAdListener(this, context, listener))
                .withAdListener(new NativeAdListener(this, context))
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // The count goes into a single request, e.g. a count of 3 asks the one unit for three ads.
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    /**
     * False before the first loadAds call.
     */
    public boolean isLoading() {
        return adLoader != null && adLoader.isLoading();
    }

    public Queue<UnifiedNativeAd> getAdQueue() {
        return nativeAds;
    }

    /**
     * Shows the ad's assets in the views the holder registered on the ad view.
     */
    public void populateAdView(Activity activity, UnifiedNativeAdView adView, UnifiedNativeAd nativeAd, boolean isBrief, CardConfig cardConfig, boolean isEpaper) {
        if (adView == null || nativeAd == null) {
            return;
        }
        setText(adView.getHeadlineView(), nativeAd.getHeadline());
        setText(adView.getBodyView(), nativeAd.getBody());
        setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        // A color string Color.parseColor rejects throws, which is caught and printed, leaving the
        // headline its default color.
        if (cardConfig != null && cardConfig.titleFontColor != null && adView.getHeadlineView() instanceof TextView) {
            try {
                ((TextView) adView.getHeadlineView()).setTextColor(Color.parseColor(cardConfig.titleFontColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The icon view is shown only when the ad has an icon drawable.
        if (adView.getIconView() instanceof ImageView) {
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } else {
                adView.getIconView().setVisibility(View.GONE);
            }
        }
        // Attaches the ad to the view once its assets are in place.
        adView.setNativeAd(nativeAd);
    }

    /**
     * A null text hides the view and any other text shows it; views that aren't TextViews are left
     * alone, so a null view is skipped too.
     */
    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                ((TextView) view).setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * E-paper wins over brief when both flags are set; any null in the config chain throws, which
     * is caught, and an empty string is returned.
     */
    private static String getAdUnitId(boolean isBrief, boolean isEpaper) {
        NativeAdConfig nativeAdConfig = null;
        try {
            if (isEpaper) {
                nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.epaperAdsConfig.listingNativeAdConfig;
            } else if (isBrief) {
                nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.briefNativeAdConfig;
            } else {
                nativeAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.listingNativeAdConfig;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeAdConfig != null ? nativeAdConfig.getNativeAdUnitID() : "";
    }
}
