package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ralvotor.whitelabel.newindianexpress.R;

/**
 * The {@link UnifiedNativeAdView} that will be used to populate
 * assets for the {@link UnifiedNativeAd} belonging to this
 * {@link RecyclerView} element.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;

    /**
     * The layout must contain ad_view with the asset views inside it. Each asset view is looked up
     * within adView and registered once per holder, not on every bind.
     */
    public NativeAdViewHolder(View view) {
        super(view);
        adView = view.findViewById(R.id.ad_view);
        // The MediaView will display a video asset if one is present in the ad, and the
// first image asset otherwise.
        adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));

// Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setIconView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
    }

    /**
     * Callers fill in the ad's assets on this view; the asset views are already registered.
     */
    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
