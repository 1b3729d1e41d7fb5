/*
 * Abstract Epoxy model for a top ad row whose holder exposes the adLayout container; when an
 * AdBannerHelper is set, bind passes that container to it to show a banner ad.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.newindianexpress.R;

public abstract class TopAdsEpoxyModel extends EpoxyModelWithHolder<TopAdsEpoxyModel.TopAdsHolder> {

    public AdBannerHelper adListener;

    @Override
    public void bind(@NonNull TopAdsHolder holder) {
        super.bind(holder);

        if(adListener != null){
            adListener.bindBannerAd(holder.adView);

        }
    }

    static class TopAdsHolder extends BaseEpoxyHolder {
        @BindView(R.id.adLayout)
        LinearLayout adView;
    }
}
