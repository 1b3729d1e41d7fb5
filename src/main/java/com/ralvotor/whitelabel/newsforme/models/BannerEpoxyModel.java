package com.ralvotor.whitelabel.newsforme.models;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.airbnb.epoxy.t;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.BannerBinder;

public abstract class BannerEpoxyModel extends t<BannerEpoxyModel.BannerHolder> {

    public BannerBinder cardBinder;
    public Category category;

    @Override
    public void g(@NonNull BannerHolder holder) {
        try {
            if (cardBinder != null) {
                cardBinder.bind(holder.cardLayout, holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class BannerHolder extends BaseEpoxyHolder {
        @BindView
        CardView cardLayout;
        @BindView
        ImageView imageView;
    }
}
