package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.newindianexpress.R;

public class MyNewsEpoxyModel$MyNewsHolder_ViewBinding implements Unbinder {

    @UiThread
    public MyNewsEpoxyModel$MyNewsHolder_ViewBinding(MyNewsEpoxyModel.MyNewsHolder holder, View view) {
        holder.carouselMyFeedLayout = butterknife.b.a.c(view, R.id.carousel, "field 'carouselMyFeedLayout'", SectionCarouselMyFeedLayout.class);
    }
}
