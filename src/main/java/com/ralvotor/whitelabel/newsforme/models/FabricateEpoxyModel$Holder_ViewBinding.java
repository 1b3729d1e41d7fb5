package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class FabricateEpoxyModel$Holder_ViewBinding implements Unbinder {

    @UiThread
    public FabricateEpoxyModel$Holder_ViewBinding(FabricateEpoxyModel.Holder holder, View view) {
        holder.fabricateRL = butterknife.b.a.c(view,
                R.id.fabricateRL,
                "field 'fabricateRL'",
                RelativeLayout.class);
    }
}
