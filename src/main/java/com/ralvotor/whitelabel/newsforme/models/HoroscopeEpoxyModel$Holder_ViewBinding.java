/*
 * Stores the view with id horoscopeLL in HoroscopeEpoxyModel.Holder, and clears it on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class HoroscopeEpoxyModel$Holder_ViewBinding implements Unbinder {

    private HoroscopeEpoxyModel.Holder target;

    @UiThread
    public HoroscopeEpoxyModel$Holder_ViewBinding(HoroscopeEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Only the view's presence is checked, not its type, since the field is a plain View; a
        // missing id throws.
        holder.horoscopeLL = butterknife.internal.Utils.findRequiredView(view,
                R.id.horoscopeLL,
                "field 'horoscopeLL'");
    }

    @Override
    public void unbind() {
        // Double unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.horoscopeLL = null;
        target = null;
    }
}
