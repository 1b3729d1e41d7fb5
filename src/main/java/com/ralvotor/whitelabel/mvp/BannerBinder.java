/*
 * Binds one category to a card: bind loads the category's banner image and makes a tap on the card
 * call open, which picks a destination from the category's design type. Both use only the category
 * and context given to the constructor, so one binder serves one card. Several destinations cast
 * the context to Activity, so the binder must be built with an Activity.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.BannerCategory;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.CustomCategoryBanner;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

/**
 * A banner section (design 22) outside the feed list, as News for Me shows it: the banner image of the category and,
 * on a tap, the screen its design type names, as FeedAdapter's banner cards do.
 */
public class BannerBinder {

    private final Context context;
    private final Category category;

    public BannerBinder(Context context, Category category) {
        this.context = context;
        this.category = category;
    }

    /**
     * The image loads only when the category is a BannerCategory with a non-empty banner URL; the
     * click listener is set in every case, so a card without an image still opens its destination.
     */
    public void bind(CardView cardLayout, ImageView imageView) {
        if (category instanceof BannerCategory) {
            String bannerUrl = ((BannerCategory) category).banner;
            if (bannerUrl != null && !TextUtils.isEmpty(bannerUrl)) {
                Picasso.with(context).load(bannerUrl).into(imageView);
            }
        }
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    /**
     * Design types are compared ignoring case and the first matching branch wins; a type that
     * matches none, or a web link or custom category that fails its type check, leaves the tap
     * with no effect.
     */
    private void open() {
        String type = category.designType;
        if (type.equalsIgnoreCase("epaper")) {
            Helper.openHomeOrEpaper((Activity) context);
        } else if (type.equalsIgnoreCase("livetv")) {
            Helper.openLiveTv((Activity) context);
        } else if (type.equalsIgnoreCase("notification_hub")) {
            context.startActivity(new Intent(context, NotificationHubActivity.class));
        } else if (type.equalsIgnoreCase("horoscope_banner")) {
            ((Activity) context).startActivityForResult(new Intent(context, HoroscopeDetailsActivity.class), 103);
        } else if (type.equalsIgnoreCase("popularPost")) {
            context.startActivity(new Intent(context, PopularNewsActivity.class));
        } else if (type.equalsIgnoreCase("web_link_banner") && category instanceof BannerCategory) {
            // A web link banner's target URL comes from its tvUrl field.
            String url = ((BannerCategory) category).tvUrl;
            // Links Helper counts as external go to whatever app handles ACTION_VIEW for the URI;
            // the rest open in WebViewActivity under the extra "url".
            if (Helper.isExternalLink(url))
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            else
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
        } else if (type.equalsIgnoreCase("custom_cat") && category instanceof CustomCategoryBanner
                && ((CustomCategoryBanner) category).customCatObj != null) {
            context.startActivity(new Intent(context, CustomCategoryActivity.class)
                    .putExtra("custom_cat_object", ((CustomCategoryBanner) category).customCatObj));
        }
    }
}
