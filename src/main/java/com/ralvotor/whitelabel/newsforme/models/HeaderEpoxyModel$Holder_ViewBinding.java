/*
 * Fills HeaderEpoxyModel$Holder's headerTextView with the HeaderTextView found under id
 * sectionName, and clears it on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.Textviews.HeaderTextView;

public class HeaderEpoxyModel$Holder_ViewBinding implements Unbinder {

    private HeaderEpoxyModel$Holder target;

    @UiThread
    public HeaderEpoxyModel$Holder_ViewBinding(HeaderEpoxyModel$Holder holder, View view) {
        this.target = holder;
        // Throws if sectionName is missing or is not a HeaderTextView, naming headerTextView in
        // the message.
        holder.headerTextView = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.sectionName,
                "field 'headerTextView'",
                HeaderTextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind on the same binding throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.headerTextView = null;
        target = null;
    }
}
