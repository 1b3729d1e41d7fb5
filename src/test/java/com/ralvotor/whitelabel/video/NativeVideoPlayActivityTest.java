/*
 * Checks that native live TV plays the stream the live-TV API names, reached two ways: home's Live
 * TV menu item, and a livetv_promotion push handled while the app is closed. playing() reads the
 * activity's private ExoPlayer by reflection once the API has answered and returns its media URI.
 * The menu test also taps the full-screen button and checks orientation and container height. The
 * push test builds a RemoteMessage, feeds it straight to MyFirebaseMessagingService and opens the
 * notification's saved Intent.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live TV of the site's own ("native") type: the stream the live-TV API names plays, from home's Live TV item or a live-TV push. */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoPlayActivityTest {

    /** the stream the screen's player was given, once the live-TV API has answered */
    private static String playing(Activity screen) throws Exception {
        Field field = NativeVideoPlayActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        // Polls up to 100 idles for the player to be created; if it is still null, the next line
        // throws NullPointerException.
        for (int i = 0; i < 100 && field.get(screen) == null; i++) AppUser.idle(1);
        return ((SimpleExoPlayer) field.get(screen)).getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void homesLiveTvPlaysTheChannelsStreamAndItsFullScreenButtonFillsTheScreen() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Live TV");
        Activity live = AppUser.next(home);
        // The expected stream is at a fixed path on the server named by PublisherHost.PROPERTY.
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/live/nie-live.m3u8", playing(live));

        AppUser.click(live.findViewById(R.id.exo_fullscreen_icon));
        // Full screen is requested as landscape orientation on the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // AppUser.layOut gives the laid-out screen, so getHeight reports a measured size; the
        // video container must then be 1920 pixels tall.
        assertEquals(1920, AppUser.layOut(live).findViewById(R.id.videoRL).getHeight());
    }

    @Test
    public void aLiveTvPushOpensTheLiveScreenOnTheChannelsStream() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        // Finishing home and listing the process as IMPORTANCE_SERVICE makes the app look closed
        // to the push handler.
        home.finish(); // the app is closed: its process runs only for the push service
        // A single process under the app's package name, with pid 1, is all Robolectric's
        // ActivityManager will report.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(home.getPackageName(), 1, new String[]{home.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) home.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The type value selects the live-TV push; message and sent_on are the other data keys the
        // handler reads.
        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", "livetv_promotion")
                .addData("message", "Live now: the budget session").addData("sent_on", "1700000000").build();
        // The service is created by Robolectric and handed the message directly; no Firebase
        // delivery takes place.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);
        // One idle lets the handler post its notification before the notification manager is read.
        AppUser.idle(1);

        // Takes the first notification posted, which is the one this push produced.
        Notification notification = shadowOf((NotificationManager) home.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Opens the Intent saved in the notification's PendingIntent, as a tap on the notification
        // would.
        Activity live = AppUser.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/live/nie-live.m3u8", playing(live));
    }
}
