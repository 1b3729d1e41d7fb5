package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.live.player.EvvolinLoader;
import app.live.player.LivePlayerManager;
import app.live.player.ScreenUtils;
import app.res.ids.ViewIds;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live TV by Evvolin (site 3141592653): the channel's config comes from the live-TV API and its stream plays. */
@RunWith(RobolectricTestRunner.class)
public class LiveTVFullScreenActivityTest {

    @After
    public void tearDown() {
        // The loader is released after each test so none of its state carries into the next.
        EvvolinLoader.release();
    }

    /**
     * The player manager is private and read by reflection; it stays null until the player is set
     * up.
     */
    private static LivePlayerManager playerManager(LiveTVFullScreenActivity live) throws ReflectiveOperationException {
        Field field = LiveTVFullScreenActivity.class.getDeclaredField("playerManager");
        field.setAccessible(true);
        return (LivePlayerManager) field.get(live);
    }

    /** Live TV opened from the home's menu, once its player is set up */
    private static LiveTVFullScreenActivity playing() throws Exception {
        MainActivityNewDesign home = AppUser.home(2); // the language picker's second language: site 3141592653
        AppUser.menu(home, "Live TV");
        LiveTVFullScreenActivity live = (LiveTVFullScreenActivity) AppUser.next(home);
        // Gives up after 100 idles; live is then returned with a null manager, and the caller
        // fails.
        for (int i = 0; i < 100 && playerManager(live) == null; i++) AppUser.idle(1);
        return live;
    }

    /** the site's channel din-live leaves every flag (banners, interstitials, picture-in-picture) out */
    @Test
    public void homesLiveTvPlaysTheEvvolinChannelsStream() throws Exception {
        SimpleExoPlayer player = playerManager(playing()).getPlayer();
        // The stream URL is the publisher host property's base plus the channel's path.
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/live/din-live.m3u8",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    /** turned to landscape, din-live's livetv_landscape_resize gives the player 86% of the screen's height */
    @Test
    public void liveTvTurnedToLandscapeResizesThePlayer() throws Exception {
        LiveTVFullScreenActivity live = playing();
        // The qualifier changes the configuration without recreating the activity, so the change
        // is delivered by hand.
        RuntimeEnvironment.setQualifiers("+land");
        live.onConfigurationChanged(live.getResources().getConfiguration()); // its manifest entry handles orientation
        // 86% truncated to an int: on a 1000 px tall screen the player is 860 px.
        assertEquals((int) (ScreenUtils.getDisplayMetrics(live).heightPixels * 0.86),
                live.findViewById(ViewIds.constraintLayout).getLayoutParams().height);
    }
}
