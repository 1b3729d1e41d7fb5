/*
 * Binds FeedPostsEpoxyModel.Holder's parentLL to the LinearLayout with id parentLL, and clears it
 * on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class FeedPostsEpoxyModel$Holder_ViewBinding implements Unbinder {

    private FeedPostsEpoxyModel.Holder target;

    @UiThread
    public FeedPostsEpoxyModel$Holder_ViewBinding(FeedPostsEpoxyModel.Holder holder, View view) {
        this.target = holder;
        // Required lookup: throws if parentLL is missing or is not a LinearLayout.
        holder.parentLL = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.parentLL,
                "field 'parentLL'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of nulling an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.parentLL = null;
        target = null;
    }
}
