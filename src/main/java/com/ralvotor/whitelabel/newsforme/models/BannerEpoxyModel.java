/*
 * Epoxy row for a category banner: bind passes the holder's card and image views to a
 * BannerBinder, which fills them. The category field is held on the model but is not read in bind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.BannerBinder;

public abstract class BannerEpoxyModel extends EpoxyModelWithHolder<BannerEpoxyModel.BannerHolder> {

    public BannerBinder cardBinder;
    public Category category;

    @Override
    public void bind(@NonNull BannerHolder holder) {
        try {
            // A null binder leaves the card as inflated.
            if (cardBinder != null) {
                cardBinder.bind(holder.cardLayout, holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class BannerHolder extends BaseEpoxyHolder {
        @BindView(R.id.cardLayout)
        CardView cardLayout;
        @BindView(R.id.featuredCellImageView)
        ImageView imageView;
    }
}
