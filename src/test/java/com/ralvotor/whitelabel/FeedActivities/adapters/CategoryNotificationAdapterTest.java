package com.ralvotor.whitelabel.FeedActivities.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.ralvotor.whitelabel.awsPush.NotificationCategory;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.subscription.TopicSubscription;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryNotificationAdapterTest {

    @Test
    public void switchingACategoryOffUnsubscribesItsTopic() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushConfig.awsAndroidArn = "arn:aws:sns:us-east-1:123456789012:app/GCM/newindianexpress";
        PushManager.initialize(activity);
        PushManager.getInstance().getTokenHandler().updateToken("fcm-token-1", true);
        PushSubscriptionManager manager = PushManager.getInstance().getSubscriptionManager();

        NotificationCategory sports = new NotificationCategory(new JSONObject("{\"id\":\"12\",\"name\":\"Sport\","
                + "\"topic_arn\":\"arn:aws:sns:us-east-1:123456789012:sport\",\"notification_enabled\":true}"));
        String key = sports.getName() + sports.getTopicArn();
        manager.subscribe(new TopicSubscription(sports.getTopicArn(), ""), key, null);
        SharedPreferences pushPrefs = activity.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        assertTrue(pushPrefs.getString(key, "").startsWith(sports.getTopicArn() + ":"));

        ArrayList<NotificationCategory> categories = new ArrayList<>();
        categories.add(sports);
        CategoryNotificationAdapter adapter = new CategoryNotificationAdapter(activity, R.layout.items_notification_controller,
                categories, activity.getSharedPreferences("notification_enable_database", 0));
        CategoryNotificationAdapter.CategoryViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        Switch toggle = holder.itemView.findViewById(R.id.item_iconIV);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);

        assertEquals("", pushPrefs.getString(key, ""));
        assertFalse(manager.getTopics().containsKey(key));
        assertEquals("un-subscribed", activity.getSharedPreferences(CategoryNotificationAdapter.class.getName(), 0).getString("12", ""));

        toggle.setChecked(true);
        assertTrue(manager.getTopics().get(key).isSubscribed());
    }
}
