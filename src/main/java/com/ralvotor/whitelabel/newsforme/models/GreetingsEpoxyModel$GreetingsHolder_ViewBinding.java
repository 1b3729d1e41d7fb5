package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class GreetingsEpoxyModel$GreetingsHolder_ViewBinding implements Unbinder {

    @UiThread
    public GreetingsEpoxyModel$GreetingsHolder_ViewBinding(GreetingsEpoxyModel.GreetingsHolder holder, View view) {
        holder.greetingsTextView = butterknife.b.a.c(view,
                R.id.greetingsTextView,
                "field 'greetingsTextView'",
                TextView.class);
    }
}
