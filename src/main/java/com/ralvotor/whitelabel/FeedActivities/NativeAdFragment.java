/*
 * Shows one native ad inside a fragment: onCreateView inflates the layout once, registers each ad
 * asset view, hides the content behind a progress bar and asks a NativeAdLoader for one ad when
 * that loader is idle with nothing queued. showAd takes one ad from adQueue and fills the view
 * with a fixed CardConfig sized to the screen. The loader's callback replaces adQueue and calls
 * showAd again. A screen-view event is also sent.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.utilities.NativeAdLoader;

import java.util.LinkedList;
import java.util.Queue;

public class NativeAdFragment extends Fragment {

    /**
     * Holds ads waiting to be shown; the load callback replaces it wholesale and each showAd call
     * removes one ad.
     */
    Queue<UnifiedNativeAd> adQueue = new LinkedList<>();
    View rootView;
    private Activity activity;
    private NativeAdLoader adLoader;

    public NativeAdFragment() {
    }

    /**
     * Both arguments are ignored; the result is the same as the no-argument constructor.
     */
    public static NativeAdFragment newInstance(int category, NativeAdConfig nativeAdConfig) {
        return new NativeAdFragment();
    }

    /**
     * With an empty queue this does nothing, so the progress bar stays up and the content stays
     * invisible until the load callback calls it again.
     */
    private void showAd(final UnifiedNativeAdView adView, ProgressBar progressBar, ConstraintLayout rl) {

        if (adQueue != null && !adQueue.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            CardConfig config = createAdConfig();
            rl.setVisibility(View.VISIBLE);
            adLoader.populateAdView(activity, adView, adQueue.poll(), true, config, false);

        }

    }

    /**
     * Builds a white card with black text, the screen height in pixels as its height, 10-unit left
     * and right margins, fixed font sizes and the "imageThenTitle" type.
     */
    private CardConfig createAdConfig() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        CardConfig cardConfig = new CardConfig();
        cardConfig.cardBgColor = "#ffffff";
        cardConfig.titleFontColor = "#000000";

        cardConfig.height = displaymetrics.heightPixels;
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;
        cardConfig.excerptFontColor = "#000000";
        cardConfig.margin[0] = 10.0f;
        cardConfig.margin[2] = 10.0f;
        cardConfig.excerptFontSizeiPhone = 13.0f;
        cardConfig.titleFontSizeiPhone = 18.0f;
        cardConfig.bylineFontSizeiPhone = 12.0f;
        cardConfig.cardTypeForiPhone = "imageThenTitle";
        return cardConfig;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh loader is made on every call, even when rootView is reused, so the idle check
        // below sees only this new loader's state.
        adLoader = new NativeAdLoader();
        // The inflated view is kept in the fragment, and a re-created view returns the same root
        // without registering views or requesting ads again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ads_brief, container, false);
            activity = getActivity();
            final UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) rootView.findViewById(R.id.ad_view);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            final ConstraintLayout rl = (ConstraintLayout) rootView.findViewById(R.id.rl);
            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.contentad_image));

            // Register the view used for each individual asset.
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.contentad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.contentad_body));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.contentad_logo));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.contentad_advertiser));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.contentad_call_to_action));

            rl.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            try {
                // Requests exactly one ad, and only when this loader is not already loading and
                // has nothing queued.
                if (!adLoader.isLoading() && (adLoader.getAdQueue() == null || adLoader.getAdQueue().size() < 1)) {

                    adLoader.loadAds(activity, 1, new NativeAdLoader.AdLoadListener() {
                        @Override
                        public void onAdsLoaded(Queue<UnifiedNativeAd> adsLoaded) {
                            adQueue = adsLoaded;
                            showAd(unifiedNativeAdView, progressBar, rl);
                        }
                    }, true, false);

                }
                // On first creation adQueue is still empty here, so this call has no effect and
                // the ad appears only from the callback.
                showAd(unifiedNativeAdView, progressBar, rl);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            //call Analytics Tracker
            try {
                // Screen tracking has its own try block so a tracker failure cannot stop the view
                // from being returned.
                AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("Brief Native Ad ", activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("called NONO NO CreateView");
        }
        return rootView;
    }
}
