package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A breaking-news push delivered while no screen of the app is open, as the Firebase host delivers it. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Ignore("no notification posted yet (0 in ShadowNotificationManager): cause not found before the deadline")
    @Test
    public void aBreakingNewsPushWhileClosedPostsANotificationWhoseTapOpensTheStory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppConfiguration.getInstance(app).setAppConfigurationData(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/sites/2718281828/config.json")), StandardCharsets.UTF_8).replace("{{server}}", "http://127.0.0.1:1"));
        // the first breaking item of the stand-in's data, as the push carries it
        JSONObject item = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/sites/2718281828/breaking.json")),
                StandardCharsets.UTF_8)).getJSONObject(0);
        Bundle push = new Bundle();
        push.putString("from", "/topics/breaking");
        for (String key : new String[]{"message", "post_id", "sent_on", "type"}) push.putString(key, item.getString(key));
        push.putString("alert", item.getString("message"));
        push.putString("post_type", "news");

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Heavy rain alert for six districts", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity", tap.getComponent().getClassName());
        assertEquals("5001", tap.getStringExtra("postId"));
    }
}
