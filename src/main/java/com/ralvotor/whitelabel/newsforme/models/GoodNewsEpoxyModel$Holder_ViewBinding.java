/*
 * Attaches the zoom-in carousel layout with id zoomInCarousal to GoodNewsEpoxyModel.Holder, and
 * drops it again on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.newindianexpress.R;

public class GoodNewsEpoxyModel$Holder_ViewBinding implements Unbinder {

    private GoodNewsEpoxyModel.Holder target;

    @UiThread
    public GoodNewsEpoxyModel$Holder_ViewBinding(GoodNewsEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Throws if the view with that id is absent or is not a SectionZoomInCarousalPostLayout.
        holder.zoomInCarousal = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.zoomInCarousal,
                "field 'zoomInCarousal'",
                SectionZoomInCarousalPostLayout.class);
    }

    @Override
    public void unbind() {
        // unbind may run only once per binding object; afterwards target is null and further calls
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.zoomInCarousal = null;
        target = null;
    }
}
