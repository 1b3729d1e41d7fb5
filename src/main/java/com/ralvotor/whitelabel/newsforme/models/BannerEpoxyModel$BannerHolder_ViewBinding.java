/*
 * Looks up a banner row's CardView and ImageView by id and stores them in a BannerHolder. unbind
 * nulls both views and the target, so the holder stops referencing the row's views.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerEpoxyModel$BannerHolder_ViewBinding implements Unbinder {

    private BannerEpoxyModel.BannerHolder target;

    @UiThread
    public BannerEpoxyModel$BannerHolder_ViewBinding(BannerEpoxyModel.BannerHolder holder, View view) {
        this.target = holder;
        // Both lookups are required: if cardLayout or featuredCellImageView is absent or has the
        // wrong type, binding throws instead of leaving a null field.
        holder.cardLayout = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.cardLayout,
                "field 'cardLayout'",
                CardView.class);
        holder.imageView = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.featuredCellImageView,
                "field 'imageView'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        // Guards against unbinding the same holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.cardLayout = null;
        target.imageView = null;
        target = null;
    }
}
