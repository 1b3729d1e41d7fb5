/*
 * Binds the greeting TextView with id greetingsTextView into GreetingsHolder, and nulls it on
 * unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class GreetingsEpoxyModel$GreetingsHolder_ViewBinding implements Unbinder {

    private GreetingsEpoxyModel.GreetingsHolder target;

    @UiThread
    public GreetingsEpoxyModel$GreetingsHolder_ViewBinding(GreetingsEpoxyModel.GreetingsHolder holder, View view) {
        this.target = holder;
        // Required, typed lookup: a missing view, or one that is not a TextView, throws at bind
        // time with the field name in the message.
        holder.greetingsTextView = butterknife.internal.Utils.findRequiredViewAsType(view,
                R.id.greetingsTextView,
                "field 'greetingsTextView'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // Only the first unbind succeeds; a later one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.greetingsTextView = null;
        target = null;
    }
}
