package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.live.player.EvvolinLoader;
import app.live.player.LivePlayerManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live TV by Evvolin (site 3141592653): the channel's config comes from the live-TV API and its stream plays. */
@RunWith(RobolectricTestRunner.class)
public class LiveTVFullScreenActivityTest {

    private final String metaKey = System.getProperty("publisher.metaKey");

    @After
    public void restore() {
        System.setProperty("publisher.metaKey", metaKey);
        EvvolinLoader.release();
    }

    /** the site's channel din-live leaves every flag (banners, interstitials, picture-in-picture) out */
    @Test
    public void homesLiveTvPlaysTheEvvolinChannelsStream() throws Exception {
        System.setProperty("publisher.metaKey", "3141592653");
        Field config = AppConfiguration.class.getDeclaredField("sharedAppConfiguration"); // a new process: no config yet
        config.setAccessible(true);
        config.set(null, null);
        MainActivityNewDesign home = AppUser.home();
        shadowOf(home).clickMenuItem(3); // the toolbar menu's "Live TV"
        LiveTVFullScreenActivity live = (LiveTVFullScreenActivity) AppUser.next(home);
        Field field = LiveTVFullScreenActivity.class.getDeclaredField("playerManager");
        field.setAccessible(true);
        for (int i = 0; i < 100 && field.get(live) == null; i++) AppUser.idle(1);

        SimpleExoPlayer player = ((LivePlayerManager) field.get(live)).getPlayer();
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/live/din-live.m3u8",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }
}
