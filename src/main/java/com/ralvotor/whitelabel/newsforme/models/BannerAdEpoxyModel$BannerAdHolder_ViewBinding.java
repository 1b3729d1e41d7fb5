/*
 * Fills a BannerAdHolder's adView field with the LinearLayout whose id is adLayout inside the
 * row's view, and clears that reference on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerAdEpoxyModel$BannerAdHolder_ViewBinding implements Unbinder {

    private BannerAdEpoxyModel.BannerAdHolder target;

    @UiThread
    public BannerAdEpoxyModel$BannerAdHolder_ViewBinding(BannerAdEpoxyModel.BannerAdHolder holder, View view) {
        this.target = holder;
        // Throws if adLayout is missing from the view or is not a LinearLayout; the message names
        // the field.
        holder.adView = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.adLayout,
                "field 'adView'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Each binding can be unbound once; a second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.adView = null;
        target = null;
    }
}
