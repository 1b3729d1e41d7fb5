package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.HeaderTextView;

public class HeaderEpoxyModel$Holder_ViewBinding implements Unbinder {

    @UiThread
    public HeaderEpoxyModel$Holder_ViewBinding(HeaderEpoxyModel$Holder holder, View view) {
        holder.headerTextView = butterknife.b.a.c(view,
                R.id.sectionName,
                "field 'headerTextView'",
                HeaderTextView.class);
    }
}
