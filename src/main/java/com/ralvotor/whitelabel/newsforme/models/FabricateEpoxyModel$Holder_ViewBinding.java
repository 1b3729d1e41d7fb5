/*
 * Connects FabricateEpoxyModel.Holder's fabricateRL to the RelativeLayout with the same id, and
 * releases it on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class FabricateEpoxyModel$Holder_ViewBinding implements Unbinder {

    private FabricateEpoxyModel.Holder target;

    @UiThread
    public FabricateEpoxyModel$Holder_ViewBinding(FabricateEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Throws when the id is absent or the view is not a RelativeLayout, naming the field in
        // the message.
        holder.fabricateRL = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.fabricateRL,
                "field 'fabricateRL'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // unbind works once per binding; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.fabricateRL = null;
        target = null;
    }
}
