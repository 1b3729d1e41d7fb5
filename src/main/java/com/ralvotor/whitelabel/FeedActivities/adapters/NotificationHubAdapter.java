/*
 * Shows the notification hub list in a RecyclerView, where each entry is a notification row or a
 * banner ad row. getItemViewType decides the row type from the entry's message type and web link,
 * and both onCreateViewHolder (which layout to inflate) and onBindViewHolder (how to fill it)
 * depend on that result. Notification rows get text, an optional image, an optional label and a
 * share menu; banner rows get a sized placeholder and then the entry's preloaded ad view. Binding
 * copies the post id, message, message type and web link into the holder, and its click handler
 * uses them to choose what to open. setBannerAdConfig must be called before any banner row is
 * bound, because binding reads its width and height.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.Logger;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.customviews.PercentageCropImageView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.NotificationHubDao;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.AdPlaceholderHelper;
import com.ralvotor.whitelabel.other.utilities.StoryShareCard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationHubAdapter extends RecyclerView.Adapter<NotificationHubAdapter.HubViewHolder> {

    /**
     * Notification rows and banner entries share this list, and RecyclerView positions index
     * straight into it.
     */
    private ArrayList<NotificationHubDao> notifications;
    private Activity activity;
    private String tag = NotificationHubAdapter.class.getSimpleName();
    /**
     * Not used by the adapter itself; it is handed unchanged to StoryShareCard when a row is
     * shared.
     */
    private LinearLayout bannerContainer;

    /**
     * Null until setBannerAdConfig is called; binding a banner row before then throws when the
     * width is read.
     */
    public BannerAdConfig bannerAdConfig;

    public NotificationHubAdapter(ArrayList<NotificationHubDao> featuredStories, final Activity activity, LinearLayout bannerContainer) {
        this.notifications = featuredStories;
        this.activity = activity;
        this.bannerContainer = bannerContainer;

    }

    @Override
    public void onBindViewHolder(final HubViewHolder holder, final int position) {
        // The entry is fetched before the type check, so banner rows also need a real entry at
        // this position.
        final NotificationHubDao notification = notifications.get(position);

        Logger.debug(tag, "item: " + notification.getTitle());
        int viewType = getItemViewType(position);

        // Banner row: a placeholder sized from the config fills the slot first, and bindAd then
        // swaps in the entry's ad view if it has one. Width and height are strings parsed with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException here.
        if (viewType == 4) {
            AdSize adSize = new AdSize(Integer.parseInt(bannerAdConfig.getWidth()), Integer.parseInt(bannerAdConfig.getHeight()));
            holder.bannerLayout.removeAllViews();
            holder.bannerLayout.addView(AdPlaceholderHelper.INSTANCE.createPlaceholder(adSize, activity));
            bindAd(position, holder.bannerLayout);
        } else {

            if (Helper.getInstance().isDarkTheme(activity)) {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.colorSurface));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            String messageType = notification.getMessageType();
            holder.webLinkUrl = notification.getWebLinkUrl();
            // Label text that only type 3 rows show. It is the configured breaking news name, or
            // "Breaking News" if reading the configuration chain throws, for example on a null
            // link.
            String expired = "";
            try {
                expired = AppConfiguration.getInstance(activity).platFormConfig.breakingNewsConfig.name;
            } catch (Exception e) {
                e.printStackTrace();
                expired = "Breaking News";
            }
            // An entry with no post id, or a post id of "0", that has a web link is labelled "Web
            // Link" instead.
            if (!Helper.isNonEmpty(notification.getPostId()) || notification.getPostId().equalsIgnoreCase("0")) {
                if (Helper.isNonEmpty(holder.webLinkUrl)) {
                    expired = "Web Link";
                }
            }


            // The full image is preferred, then the medium image; a null result hides the image
            // view below.
            String featuredImage = null;
            if (notification.getFullImage() != null && !TextUtils.isEmpty(notification.getFullImage())) {
                featuredImage = notification.getFullImage();
            } else if (notification.getMediumImage() != null && !TextUtils.isEmpty(notification.getMediumImage())) {
                featuredImage = notification.getMediumImage();
            }


            // These are copied into the holder because onClick gets no position. They are
            // rewritten on every bind because holders are recycled between entries.
            holder.postId = notification.getPostId();
            holder.message = notification.getMessage();
            holder.timeView.setText(notification.getSentOn());
            holder.titleView.setText(notification.getMessage());
            holder.messageType = notification.getMessageType();
            // Notifications linked to a story get an "open link" icon after the title
            if (holder.postId != null && !holder.postId.equalsIgnoreCase("0")) {
                // Four spaces are appended and the icon span covers offsets length+2 to length+4
                // (end exclusive). For "Hi" (length 2), the text is 6 characters long and the icon
                // replaces the spaces at indices 4 and 5.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(notification.getMessage() + "    ");
                ImageSpan imageSpan = new ImageSpan(activity, R.drawable.open_link);
                stringBuilder.setSpan(imageSpan, notification.getMessage().length() + 2, notification.getMessage().length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holder.titleView.setText(stringBuilder, TextView.BufferType.SPANNABLE);
            }

            // The GONE branch is needed because a recycled holder may still show the last entry's
            // image.
            if (featuredImage != null && !TextUtils.isEmpty(featuredImage)) {
                holder.featuredImage.setVisibility(View.VISIBLE);
                Picasso.with(activity)
                        .load(featuredImage)
                        .placeholder(R.drawable.placeholder_default_image_square)
                        .into(holder.featuredImage);
            } else {
                holder.featuredImage.setVisibility(View.GONE);
            }

            // Only breaking news and web link rows show the label; it is hidden in all other cases
            // so a recycled holder does not keep it.
            if (viewType == 3) {
                holder.expiredView.setVisibility(View.VISIBLE);
                holder.expiredView.setText(expired);
            } else {
                holder.expiredView.setVisibility(View.GONE);
            }

            // The overflow icon is tinted white in dark theme and black otherwise. mutate() gives
            // this row its own drawable state, so the tint does not carry over to other users of
            // the same drawable.
            Drawable overflowIcon = holder.toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                Drawable wrapDrawable = DrawableCompat.wrap(overflowIcon);
                if (Helper.getInstance().isDarkTheme(activity)) {
                    DrawableCompat.setTint(wrapDrawable.mutate(), Color.parseColor("#FFFFFF"));
                } else {
                    DrawableCompat.setTint(wrapDrawable.mutate(), Color.parseColor("#000000"));
                }
                holder.toolbar.setOverflowIcon(wrapDrawable);
            }


            // A final copy is needed so the anonymous listener can capture the chosen image URL.
            final String finalFeaturedImage = featuredImage;
            holder.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.share:
                            // When card sharing is allowed, a StoryShareCard is only constructed,
                            // and the object is not stored. Otherwise a plain text share intent is
                            // built.
                            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                                StoryShareCard storyShareCard = new StoryShareCard(activity, finalFeaturedImage, notification.getMessage(), notification.getExcerpt(), notification.getShareUrl(), notification.getMessageType(),bannerContainer);
                            } else {
                                // The share text is an optional title line, then the share URL,
                                // the download-app text and the app URL, each on its own line.
                                String shareBody = "";
                                if (Helper.showsStoryTitleInShareText(activity)) {
                                    shareBody += notification.getMessage() + "\n";
                                }
                                shareBody += notification.getShareUrl() + "\n" + Helper.getDownloadAppTextWithUrl(activity) + "\n" + AppConfiguration.getInstance(activity).appUrl;

                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, notification.getMessage());
                                sharingIntent.setType("text/plain");
                                activity.startActivity(Intent.createChooser(sharingIntent, "Share image via..."));
                            }
                            break;
                    }

                    // Returning true marks any menu item as handled, including ids other than
                    // share.
                    return true;
                }
            });

        }
    }

    @Override
    public HubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the view type: banner layout for 4, notification layout for both 1
        // and 3.
        int resourceId = viewType == 4 ? R.layout.listing_banner_layout : R.layout.item_notification_hub_list;
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
        HubViewHolder viewHolder = new HubViewHolder(view, activity, viewType);
        return viewHolder;
    }

    public void setBannerAdConfig(BannerAdConfig bannerAdConfig) {
        this.bannerAdConfig = bannerAdConfig;
    }

    @Override
    public int getItemCount() {

        // Both branches return the list size. The list must be non-null here, although
        // getItemViewType checks for null.
        if (notifications.size() > 0) {
            return notifications.size();
        } else {
            return 0;
        }
    }

    // 3: breaking news or web link, 4: banner ad, 1: regular notification
    @Override
    public int getItemViewType(int position) {
        // The breaking news or web link test runs first, so a "banner_ad_type" entry with a
        // non-empty web link still becomes type 3. An entry whose message type is null or empty
        // returns 1 even when it has a web link.
        if (notifications != null && notifications.size() > 0) {
            String messageType = notifications.get(position).getMessageType();
            if (messageType != null && !TextUtils.isEmpty(messageType)) {
                if (messageType.equalsIgnoreCase("breaking_news") || Helper.isNonEmpty(notifications.get(position).getWebLinkUrl())) {
                    return 3;
                } else if (messageType.equalsIgnoreCase("banner_ad_type")) {
                    return 4;
                }
            }
        }
        return 1;
    }

    /**
     * One holder class serves both layouts. A banner holder fills only bannerLayout, and a
     * notification holder fills only the other views.
     */
    public static class HubViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        String postId;
        TextView timeView;
        private PercentageCropImageView featuredImage;
        String message;
        private Activity activity;
        TextView expiredView;
        String webLinkUrl;
        public Toolbar toolbar;
        private LinearLayout bannerLayout;
        String messageType;

        public HubViewHolder(View itemView, Activity activity, int viewType) {
            super(itemView);
            // The click listener is also registered on banner rows, whose copied fields are never
            // set during binding.
            itemView.setOnClickListener(this);
            this.activity = activity;
            if (viewType == 4) {
                bannerLayout = itemView.findViewById(R.id.linearLayout);
            } else {
                featuredImage = (PercentageCropImageView) itemView.findViewById(R.id.featuredCellImageView);
                timeView = itemView.findViewById(R.id.tv_hub_time);
                titleView = itemView.findViewById(R.id.tv_hub_title);
                expiredView = itemView.findViewById(R.id.expiredTV);
                toolbar = itemView.findViewById(R.id.toolbar_menu);
                // The share menu is inflated once per holder; binding only replaces the click
                // listener.
                if (toolbar != null) {
                    toolbar.inflateMenu(R.menu.share_menu);
                }
            }
        }

        /**
         * The URL is handed to WebViewActivity under the "url" extra.
         */
        private void openWebLink(Context context, String url) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            // Priority order: open the story by post id (skipping "0"), then the live TV
            // promotion, then the web link, and last an alert showing the message. Only the first
            // matching branch runs.
            if (Helper.isNonEmpty(postId) && !postId.equalsIgnoreCase("0")) {
                Helper.openStoryById(activity, postId, true, "", "notification_hub");
            } else if (Helper.isNonEmpty(messageType) && messageType.equalsIgnoreCase("livetv_promotion")) {
                Helper.openLiveTv(activity);
            } else if (Helper.isNonEmpty(webLinkUrl)) {
                openWebLink(activity, webLinkUrl);
            } else if (message != null) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity);
                builder.setTitle("" + activity.getResources().getString(R.string.app_name));
                builder.setMessage(message);
                builder.setPositiveButton("Ok", null);
                builder.show();
            }
        }
    }

    /**
     * Moves the entry's preloaded ad view into this row. A View can have only one parent, and the
     * same ad view can return in a different recycled holder, so it is detached from any old
     * parent first. Any exception is printed and swallowed, so a bad entry leaves the placeholder
     * in place.
     */
    private void bindAd(int i, LinearLayout bannerLayout) {
        try {
            NotificationHubDao item = notifications.get(i);

            if (item != null && item.getAdView() != null) {
                // This removes the placeholder added in onBindViewHolder before the real ad is
                // attached.
                if (bannerLayout.getChildCount() > 0) {
                    bannerLayout.removeAllViews();
                }

                final View adView = item.getAdView();

                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                Logger.debug("MyBannerAd-notifications", "adLoaded for " + i);
                bannerLayout.addView(adView);
            } else {
                Logger.debug("MyBannerAd-notifications", "in on bind error - position- " + i);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
