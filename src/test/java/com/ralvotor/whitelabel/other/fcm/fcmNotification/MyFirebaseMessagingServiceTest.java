package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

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

/**
 * Breaking news pushed to a reader of site 2718281828 who has opened the app once, delivered as the Firebase host
 * delivers it: the first breaking item of the stand-in's data (story 5001).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static final String MESSAGE = "Heavy rain alert for six districts";

    /** the phone's part: the app's process in front (a screen open) or not (running only for the push service) */
    private static void appInFront(boolean front) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Firebase's delivery of the push carrying the stand-in's breaking item */
    private static void pushBreakingNews() throws Exception {
        JSONObject item = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/sites/2718281828/breaking.json")),
                StandardCharsets.UTF_8)).getJSONObject(0);
        RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("post_type", "news");
        for (String key : new String[]{"message", "post_id", "sent_on", "type"}) push.addData(key, item.getString(key));
        deliver(push.build());
    }

    /** Firebase's delivery of a push to the app's messaging service */
    private static void deliver(RemoteMessage push) throws InterruptedException {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        AppUser.idle(5);
    }

    /** an image push that carries no send time (the publisher's console leaves sent_on out) while the app is closed:
     *  the notification still shows, with the story's picture */
    @Test
    public void anImagePushWithNoSendTimeStillNotifies() throws Exception {
        AppUser.home();
        appInFront(false);
        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("post_type", "news")
                .addData("message", MESSAGE).addData("post_id", "5001").addData("type", "breaking_news").addData("url_type", "image")
                .addData("thumb_url", System.getProperty("publisher.server") + "/images/story0_l.png").build();
        deliver(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getAllNotifications().get(0).bigContentView);
    }

    private static void awaitStory(Activity story) throws InterruptedException {
        AppUser.await(() -> AppUser.withText(AppUser.layOut(story), "Monsoon reaches the coast a week early") != null);
        assertNotNull(AppUser.withText(AppUser.layOut(story), "Monsoon reaches the coast a week early"));
    }

    @Test
    public void whileClosedANotificationWhoseTapOpensTheStory() throws Exception {
        AppUser.home();
        appInFront(false);
        pushBreakingNews();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(MESSAGE, shadowOf(notification).getContentText().toString());
        awaitStory(AppUser.open(shadowOf(notification.contentIntent).getSavedIntent()));
    }

    /** the sound switched off in Settings > Notifications after a push has come: the next push comes with no sound */
    @Test
    public void theSoundSwitchedOffSilencesTheNextPush() throws Exception {
        Activity home = AppUser.home();
        appInFront(false);
        pushBreakingNews();
        AppUser.drawer(home, "Settings");
        Activity settings = AppUser.next(home);
        AppUser.click(AppUser.withText(settings.getWindow().getDecorView(), "Notifications"));
        Activity notifications = AppUser.open(AppUser.started(settings));
        View sound = AppUser.withText(AppUser.layOut(notifications).findViewById(R.id.notification_controlLV), "Sound");
        ((View) sound.getParent()).findViewById(R.id.item_iconIV).performClick(); // a switch toggles itself; it has no click listener of its own
        pushBreakingNews();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification latest = Collections.max(shadowOf(manager).getAllNotifications(), (a, b) -> Long.compare(a.when, b.when));
        assertNull(manager.getNotificationChannel(latest.getChannelId()).getSound());
    }

    @Test
    public void whileOpenTheInAppDialogOpensTheStory() throws Exception {
        Activity home = AppUser.home();
        appInFront(true);
        pushBreakingNews();

        Activity dialog = AppUser.next(home);
        assertEquals(MESSAGE, ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        AppUser.click(dialog.findViewById(R.id.tv_dialog_view));
        awaitStory(AppUser.next(dialog));
    }
}
