/*
 * Binds one row per NotificationCategory, each with a label and a Switch whose state comes from
 * this class's own SharedPreferences file, keyed by category id. Flipping a switch writes
 * "subscribed" or "un-subscribed" there and recolours the switch. It then asks
 * PushSubscriptionManager to subscribe or unsubscribe the category's topic, using a value kept in
 * a second preferences file under the category's name joined to its topic ARN. The preference
 * write happens before the manager and topic checks, so the switch state is kept even when no push
 * call can be made.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.awsPush.NotificationCategory;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

/**
 * Per-category push switches of the notification settings: a category switched off is unsubscribed from its
 * topic and remembered as "un-subscribed" (read by app.sync.CategorySubscriptionManager), switched on it is
 * subscribed again.
 */
public class CategoryNotificationAdapter extends RecyclerView.Adapter<CategoryNotificationAdapter.CategoryViewHolder> {

    private final Activity activity;
    private final int layoutId;
    private final ArrayList<NotificationCategory> items;
    /**
     * Opened under this class's name; maps each category id to "subscribed" or "un-subscribed".
     */
    private final SharedPreferences categoryPrefs;
    /**
     * Opened under PushSubscriptionManager's class name; here it is only read, to get the value
     * stored per category key.
     */
    private final SharedPreferences pushPrefs;

    public CategoryNotificationAdapter(Activity activity, int layoutId, ArrayList<NotificationCategory> categories, SharedPreferences preferences) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = categories;
        this.categoryPrefs = activity.getSharedPreferences(CategoryNotificationAdapter.class.getName(), Context.MODE_PRIVATE);
        this.pushPrefs = activity.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {
        final NotificationCategory category = items.get(position);
        holder.label.setText(category.getName());
        // Cleared before setChecked because a recycled holder still carries the previous row's
        // listener. Without this, setChecked would fire it and change the old category's
        // subscription.
        holder.toggle.setOnCheckedChangeListener(null);
        // Any value other than "un-subscribed" (case-insensitive), including the "" returned for a
        // missing key, shows the switch on, so categories default to subscribed.
        holder.toggle.setChecked(!"un-subscribed".equalsIgnoreCase(categoryPrefs.getString(category.getId(), "")));
        applySwitchColors(holder.toggle);
        holder.toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            applySwitchColors(holder.toggle);
            setSubscribed(category, isChecked);
        });
    }

    private void setSubscribed(NotificationCategory category, boolean subscribed) {
        categoryPrefs.edit().putString(category.getId(), subscribed ? "subscribed" : "un-subscribed").apply();
        PushSubscriptionManager manager = PushSubscriptionManager.getInstance(activity);
        // Example: a category named Sports with topic T1 gives the key SportsT1.
        String key = category.getName() + category.getTopicArn();
        // Returns after the preference write when there is no manager or the topic ARN is null or
        // empty, so no subscribe or unsubscribe call is made.
        if (manager == null || category.getTopicArn() == null || category.getTopicArn().isEmpty()) return;
        if (subscribed) {
            // The value stored under key ("" if none) goes with the ARN into the subscription, and
            // the key is passed along too.
            manager.subscribe(new TopicSubscription(category.getTopicArn(), pushPrefs.getString(key, "")), key, null);
        } else {
            // Unsubscribing uses only the value stored under key; with nothing stored, "" is
            // passed.
            manager.unsubscribe(pushPrefs.getString(key, ""), key, null);
        }
    }

    private void applySwitchColors(Switch toggle) {
        boolean isChecked = toggle.isChecked();
        // MULTIPLY tints the existing drawables: the configured thumb and track colours when on,
        // gray and light gray when off. The change listener calls this again so the colours follow
        // the new state.
        toggle.getThumbDrawable().setColorFilter(isChecked ? activity.getResources().getColor(R.color.switch_color_thumb) : Color.GRAY, PorterDuff.Mode.MULTIPLY);
        toggle.getTrackDrawable().setColorFilter(isChecked ? activity.getResources().getColor(R.color.switch_color_track) : Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        Switch toggle;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item);
            toggle = itemView.findViewById(R.id.item_iconIV);
            // The category icon is hidden with INVISIBLE, which keeps its space in the row layout.
            itemView.findViewById(R.id.categoryIconIV).setVisibility(View.INVISIBLE);
        }
    }
}
