/*
 * Builds the live-audio notification and follows its Play action's pending intent. It then hands
 * that intent to NotificationActionServices by hand and checks that the receiver rebroadcasts it
 * under the audio player's action, with the original action carried as an extra.
 */
package com.evvolin.livemidroll.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.live.state.SdkState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioNotificationTest {

    @Test
    public void theNotificationsPlayActionReachesTheAudioPlayersReceiver() {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The constructor posts the notification itself, so the object is not kept.
        new AudioNotification(context, manager, "TNIE Live", true);

        // Read back from the shadow manager under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("TNIE Live", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play", notification.actions[0].title.toString());
        // getSavedIntent unwraps the PendingIntent to the intent it would deliver.
        Intent play = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(SdkState.ACTION_TOGGLE_PLAYBACK, play.getAction());

        // Delivered directly, because Robolectric does not fire a pending intent on its own.
        new NotificationActionServices().onReceive(context, play);
        // The last broadcast in the list is the one the receiver just sent.
        Intent relayed = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals("LiveTV_Audio", relayed.getAction());
        assertTrue(SdkState.ACTION_TOGGLE_PLAYBACK.equals(relayed.getStringExtra("action_name")));
    }
}
