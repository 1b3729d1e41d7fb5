/*
 * Binds the SectionCarouselMyFeedLayout with id carousel into MyNewsHolder, and nulls it on
 * unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.newindianexpress.R;

public class MyNewsEpoxyModel$MyNewsHolder_ViewBinding implements Unbinder {

    private MyNewsEpoxyModel.MyNewsHolder target;

    @UiThread
    public MyNewsEpoxyModel$MyNewsHolder_ViewBinding(MyNewsEpoxyModel.MyNewsHolder holder, View view) {
        this.target = holder;
        // Throws if the carousel view is absent or has another type, with the field name in the
        // message.
        holder.carouselMyFeedLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.carousel, "field 'carouselMyFeedLayout'", SectionCarouselMyFeedLayout.class);
    }

    @Override
    public void unbind() {
        // unbind succeeds once; a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.carouselMyFeedLayout = null;
        target = null;
    }
}
