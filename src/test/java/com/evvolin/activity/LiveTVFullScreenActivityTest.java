package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.live.player.EvvolinLoader;
import app.live.player.LivePlayerManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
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

    @After
    public void tearDown() {
        EvvolinLoader.release();
    }

    /** the site's channel din-live leaves every flag (banners, interstitials, picture-in-picture) out */
    @Test
    public void homesLiveTvPlaysTheEvvolinChannelsStream() throws Exception {
        MainActivityNewDesign home = AppUser.home(2); // the language picker's second language: site 3141592653
        AppUser.menu(home, "Live TV");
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
