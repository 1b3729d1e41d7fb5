/*
 * Epoxy row for a banner ad: bind hands the holder's LinearLayout container to a BannerAdBinder,
 * which attaches the ad to it.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;

public abstract class BannerAdEpoxyModel extends EpoxyModelWithHolder<BannerAdEpoxyModel.BannerAdHolder> {

    public BannerAdBinder adBinder;

    @Override
    public void bind(@NonNull BannerAdHolder holder) {
        super.bind(holder);

        // With a null binder the container is left as inflated and no ad is attached.
        if (adBinder != null) {
            adBinder.attachBannerAd(holder.adView);
        }
    }

    static class BannerAdHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}
