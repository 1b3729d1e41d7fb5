package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.t;

public abstract class BannerAdEpoxyModel extends t<BannerAdEpoxyModel.BannerAdHolder> {

    public BannerAdBinder adBinder;

    @Override
    public void g(@NonNull BannerAdHolder holder) {
        super.g(holder);

        if (adBinder != null) {
            adBinder.attachBannerAd(holder.adView);
        }
    }

    static class BannerAdHolder extends BaseEpoxyHolder {
        @BindView
        LinearLayout adView;
    }
}
