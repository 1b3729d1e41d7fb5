package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.live.model.Page;
import app.live.player.EvvolinLoader;
import app.res.ids.ViewIds;
import app.trackselection.TrackSelectionDialog;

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
 * from the live-TV API, the list's first video plays and its quality button lists the video's tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class VODFullScreenActivityTest {

    @After
    public void tearDown() {
        // The loader is released after each test so none of its state carries into the next.
        EvvolinLoader.release();
    }

    private static VODFullScreenActivity vod(String channel) throws Exception {
        AppUser.home(); // the site's config, as the app has it
        String server = System.getProperty(PublisherHost.PROPERTY);
        ArrayList<Page> vodList = new ArrayList<>();
        // The list's first page, 703, is the video expected to play.
        vodList.add(new Page("703", "Temple festival lights", server + "/videos/fab-703.webm", server + "/images/story3_m.png"));
        vodList.add(new Page("702", "Chennai marathon in a minute", server + "/videos/fab-702.webm", server + "/images/story2_m.png"));
        Context app = RuntimeEnvironment.getApplication();
        // channelName picks the channel whose config is fetched; packageName and vodList are the
        // other extras the screen reads.
        VODFullScreenActivity screen = (VODFullScreenActivity) AppUser.open(new Intent(app, VODFullScreenActivity.class).putExtra("channelName", channel)
                .putExtra("packageName", app.getPackageName()).putParcelableArrayListExtra("vodList", vodList));
        // the player's controls are wired once it is made
        for (int i = 0; i < 100 && !screen.findViewById(ViewIds.exo_fullscreen_frameLayout).hasOnClickListeners(); i++) AppUser.idle(1);
        // May return before the controls are wired if 100 idles pass; the tests then fail on the
        // click or the lookup.
        return screen;
    }

    /** the stand-in's channel nie-news leaves out every flag and the preroll ad tag */
    @Test
    public void theFirstVideoPlaysOnAChannelThatLeavesItsFlagsOut() throws Exception {
        PlayerView video = vod("nie-news").findViewById(ViewIds.vod_player_view_fullscreen);
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/videos/fab-703.webm",
                video.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void theFullScreenButtonTurnsTheScreenAndFillsItWithTheVideo() throws Exception {
        VODFullScreenActivity screen = vod("nie-live");
        // The full-screen control turns the screen to landscape, sets the full-screen window flag
        // and sizes the player.
        AppUser.click(screen.findViewById(ViewIds.exo_fullscreen_frameLayout));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View video = screen.findViewById(ViewIds.vod_player_view_fullscreen);
        // The player's height equals the display's height in pixels, read after the turn.
        assertEquals(screen.getResources().getDisplayMetrics().heightPixels, video.getLayoutParams().height);
    }

    /** the quality button of a channel with settings (nie-live) lists the video tracks the clip reports */
    @Test
    public void theQualityButtonListsTheVideosTracks() throws Exception {
        VODFullScreenActivity screen = vod("nie-live");
        View quality = screen.findViewById(ViewIds.stream_quality_icon);
        // Waits until the button is enabled before clicking it.
        AppUser.await(quality::isEnabled);
        AppUser.click(quality);

        // Stays null if no TrackSelectionDialog is shown, and withText is then given null.
        View dialog = null;
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            // If several are shown, the last TrackSelectionDialog among the fragments wins.
            if (shown instanceof TrackSelectionDialog) dialog = shown.getView();
        }
        assertNotNull(AppUser.withText(dialog, "360p")); // the clip's one video track, 640 x 360
    }
}
