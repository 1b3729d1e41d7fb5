package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import app.live.model.Page;
import app.live.player.EvvolinLoader;
import app.res.ids.ViewIds;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Evvolin VOD screen, opened as its SDK's caller opens it (no screen of the app does): the channel's config comes
 * from the live-TV API and the list's first video plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VODFullScreenActivityTest {

    @After
    public void tearDown() {
        EvvolinLoader.release();
    }

    private static VODFullScreenActivity vod(String channel) throws Exception {
        AppUser.home(); // the site's config, as the app has it
        String server = System.getProperty(PublisherHost.PROPERTY);
        ArrayList<Page> vodList = new ArrayList<>();
        vodList.add(new Page("701", "Monsoon arrives in Kerala", server + "/videos/fab-701.m3u8", server + "/images/story1_m.png"));
        vodList.add(new Page("702", "Chennai marathon in a minute", server + "/videos/fab-702.m3u8", server + "/images/story2_m.png"));
        VODFullScreenActivity screen = (VODFullScreenActivity) AppUser.open(new Intent(RuntimeEnvironment.getApplication(),
                VODFullScreenActivity.class).putExtra("channelName", channel).putParcelableArrayListExtra("vodList", vodList));
        // the player's controls are wired once it is made
        for (int i = 0; i < 100 && !screen.findViewById(ViewIds.exo_fullscreen_frameLayout).hasOnClickListeners(); i++) AppUser.idle(1);
        return screen;
    }

    /** the stand-in's channel nie-news leaves out every flag and the preroll ad tag */
    @Test
    public void theFirstVideoPlaysOnAChannelThatLeavesItsFlagsOut() throws Exception {
        PlayerView video = vod("nie-news").findViewById(ViewIds.vod_player_view_fullscreen);
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/videos/fab-701.m3u8",
                video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void theFullScreenButtonTurnsTheScreenAndFillsItWithTheVideo() throws Exception {
        VODFullScreenActivity screen = vod("nie-live");
        AppUser.click(screen.findViewById(ViewIds.exo_fullscreen_frameLayout));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View video = screen.findViewById(ViewIds.vod_player_view_fullscreen);
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels, video.getLayoutParams().height);
    }
}
