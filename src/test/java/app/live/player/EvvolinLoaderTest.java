package app.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.live.state.SdkState;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live TV: the channel's config comes from the site config's live-TV API (the publisher stand-in) and the player plays its stream. */
@RunWith(RobolectricTestRunner.class)
public class EvvolinLoaderTest {

    @After
    public void tearDown() {
        EvvolinLoader.release();
    }

    @Test
    public void liveTvLoadsTheStandInsChannelConfigAndPlaysItsStream() throws Exception {
        String server = PublisherStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfiguration.getInstance(activity).setAppConfigurationData(PublisherStandIn.siteConfig(server));

        AtomicBoolean ready = new AtomicBoolean();
        EvvolinLoader.prepare(activity, "nie-news");
        EvvolinLoader.runWhenReady(() -> ready.set(true));
        for (int i = 0; i < 200 && !ready.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.get());

        LivePlayerManager manager = new LivePlayerManager(activity, new PlayerView(activity), "nie-news");
        assertEquals(server + "/live/nie-news.m3u8", manager.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        manager.releasePlayer();
    }
}
