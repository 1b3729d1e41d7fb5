package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class FeedPostsEpoxyModel$Holder_ViewBinding implements Unbinder {

    @UiThread
    public FeedPostsEpoxyModel$Holder_ViewBinding(FeedPostsEpoxyModel.Holder holder, View view) {
        holder.parentLL = butterknife.b.a.c(view,
                R.id.parentLL,
                "field 'parentLL'",
                LinearLayout.class);
    }
}
