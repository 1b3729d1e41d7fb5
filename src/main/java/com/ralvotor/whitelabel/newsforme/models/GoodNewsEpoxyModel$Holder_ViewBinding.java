package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.newindianexpress.R;

public class GoodNewsEpoxyModel$Holder_ViewBinding implements Unbinder {

    @UiThread
    public GoodNewsEpoxyModel$Holder_ViewBinding(GoodNewsEpoxyModel.Holder holder, View view) {
        holder.zoomInCarousal = butterknife.b.a.c(view,
                R.id.zoomInCarousal,
                "field 'zoomInCarousal'",
                SectionZoomInCarousalPostLayout.class);
    }
}
