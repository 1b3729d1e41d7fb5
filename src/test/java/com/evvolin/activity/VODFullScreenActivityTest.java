package com.evvolin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.live.model.Page;
import app.live.player.EvvolinLoader;
import app.live.player.VodPlayer;

import com.evvolin.CastWithoutDevice;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VOD player: the channel's config comes from the live-TV API (the publisher stand-in) and the first video of the list is prepared. */
@RunWith(RobolectricTestRunner.class)
public class VODFullScreenActivityTest {

    @After
    public void tearDown() throws Exception {
        EvvolinLoader.release();
        CastWithoutDevice.uninstall();
    }

    @Test
    public void theVodPlayerPreparesTheFirstVideosUrl() throws Exception {
        String server = PublisherStandIn.start();
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(PublisherStandIn.siteConfig(server));
        CastWithoutDevice.install();
        ArrayList<Page> vodList = new ArrayList<>();
        vodList.add(new Page("701", "Monsoon arrives in Kerala", server + "/videos/fab-701.m3u8", server + "/images/story1_m.png"));
        vodList.add(new Page("702", "Chennai marathon in a minute", server + "/videos/fab-702.m3u8", server + "/images/story2_m.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VODFullScreenActivity.class)
                .putExtra("channelName", "nie-live").putParcelableArrayListExtra("vodList", vodList);

        Robolectric.buildActivity(VODFullScreenActivity.class, intent).setup();
        Field field = VodPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        for (int i = 0; i < 200 && field.get(null) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(null);
        assertEquals(server + "/videos/fab-701.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
