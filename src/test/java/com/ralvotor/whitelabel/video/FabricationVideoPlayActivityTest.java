/*
 * Opens the fabricated-video player by building its Intent directly. One test checks that an empty
 * video_url closes the screen during onCreate without creating a player. The other checks that a
 * .webm URL on the server starts playing. Both read the private player field by reflection.
 */
package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fabricated-video player, opened by its Intent (no screen of the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class FabricationVideoPlayActivityTest {

    /** an activity that finishes in onCreate goes straight to onDestroy on Android: created only, as there */
    @Test
    public void withNoVideoUrlItClosesWithoutPlaying() throws Exception {
        AppUser.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricationVideoPlayActivity.class).putExtra("video_url", "");
        // Only create() runs, so the test sees the state right after onCreate, where the screen is
        // expected to finish itself.
        FabricationVideoPlayActivity screen = Robolectric.buildActivity(FabricationVideoPlayActivity.class, intent).create().get();

        assertTrue(screen.isFinishing());
        Field player = FabricationVideoPlayActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        // A null player field shows the screen finished before building an ExoPlayer.
        assertNull(player.get(screen));
    }

    @Test
    public void aWebmVideoUrlPlays() throws Exception {
        AppUser.home();
        // The video is served by the server named in the PublisherHost.PROPERTY system property.
        String url = System.getProperty(PublisherHost.PROPERTY) + "/videos/fab-703.webm";
        Activity screen = AppUser.open(new Intent(RuntimeEnvironment.getApplication(), FabricationVideoPlayActivity.class).putExtra("video_url", url));
        Field field = FabricationVideoPlayActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(screen);
        // Waits until the position has moved past zero, which shows the stream actually plays
        // rather than just loads.
        AppUser.await(() -> player.getCurrentPosition() > 0);

        // The media item's URI must equal the video_url extra, so the screen passes the URL
        // through unchanged.
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getCurrentPosition() > 0);
    }
}
