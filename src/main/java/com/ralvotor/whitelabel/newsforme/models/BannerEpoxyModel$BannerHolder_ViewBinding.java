package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerEpoxyModel$BannerHolder_ViewBinding implements Unbinder {

    @UiThread
    public BannerEpoxyModel$BannerHolder_ViewBinding(BannerEpoxyModel.BannerHolder holder, View view) {
        holder.cardLayout = butterknife.b.a.c(view,
                R.id.cardLayout,
                "field 'cardLayout'",
                CardView.class);
        holder.imageView = butterknife.b.a.c(view,
                R.id.featuredCellImageView,
                "field 'imageView'",
                ImageView.class);
    }
}
