package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A breaking-news push delivered while no screen of the app is open, the way the Firebase host delivers it. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    @Test
    public void aBreakingNewsPushWhileClosedPostsANotificationWhoseTapOpensTheStory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppConfiguration.getInstance(app).setAppConfigurationData(
                PublisherStandIn.siteConfig("http://127.0.0.1:1"));
        // the app is closed: its process runs only for the push service, not in the foreground
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // the first breaking item of the stand-in's data, as the push carries it
        JSONObject item = new JSONArray(read("stubs/server/data/sites/2718281828/breaking.json")).getJSONObject(0);
        RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("post_type", "news");
        for (String key : new String[]{"message", "post_id", "sent_on", "type"}) push.addData(key, item.getString(key));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push.build());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(item.getString("message"), shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StoryDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(item.getString("post_id"), tap.getStringExtra("postId"));
    }
}
