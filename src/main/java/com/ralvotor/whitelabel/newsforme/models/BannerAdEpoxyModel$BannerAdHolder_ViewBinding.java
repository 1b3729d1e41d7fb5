package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerAdEpoxyModel$BannerAdHolder_ViewBinding implements Unbinder {

    @UiThread
    public BannerAdEpoxyModel$BannerAdHolder_ViewBinding(BannerAdEpoxyModel.BannerAdHolder holder, View view) {
        holder.adView = butterknife.b.a.c(view,
                R.id.adLayout,
                "field 'adView'",
                LinearLayout.class);
    }
}
