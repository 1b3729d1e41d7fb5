package com.ralvotor.whitelabel.mvvm.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.evvolin.CastWithoutDevice;
import com.ralvotor.whitelabel.FeedActivities.FabricateAllPostActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fabricated videos of the stand-in (site nie-wk-2718): a video opened from the list plays, and the next follows at its end. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistTest {

    private String server;

    @Before
    public void siteConfig() throws Exception {
        PublisherStandIn.start();
        server = System.getProperty(PublisherHost.PROPERTY);
        String config = PublisherStandIn.siteConfig(server);
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(config);
        CastWithoutDevice.install();
    }

    @After
    public void tearDown() throws Exception {
        CastWithoutDevice.uninstall();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String preparedUrl(VideoPlaylistActivity activity) throws Exception {
        SimpleExoPlayer player = (SimpleExoPlayer) field(activity, VideoPlaylistActivity.class, "player");
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** the listener the screen registered on its player (SimpleExoPlayer -> ExoPlayerImpl -> ListenerSet) */
    private static Player.EventListener screensListener(VideoPlaylistActivity activity) throws Exception {
        SimpleExoPlayer player = (SimpleExoPlayer) field(activity, VideoPlaylistActivity.class, "player");
        Object impl = field(player, SimpleExoPlayer.class, "player");
        Object set = field(impl, impl.getClass(), "listeners");
        for (Object holder : (Iterable<?>) field(set, set.getClass(), "listeners")) {
            Object listener = field(holder, holder.getClass(), "listener");
            if (listener.getClass().getName().startsWith(VideoPlaylistActivity.class.getName())) return (Player.EventListener) listener;
        }
        throw new AssertionError("the screen registered no listener");
    }

    @Test
    public void aFabricatedVideoPlaysFromItsUrlAndTheNextFollowsAtItsEnd() throws Exception {
        FabricateAllPostActivity list = Robolectric.buildActivity(FabricateAllPostActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.fabricate_posts_recycler_view);
        await(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.playImage).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();

        VideoPlaylistActivity screen = Robolectric.buildActivity(VideoPlaylistActivity.class, started).setup().get();
        assertEquals(server + "/videos/fab-703.m3u8", preparedUrl(screen)); // newest first

        screensListener(screen).onPlayerStateChanged(true, Player.STATE_ENDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server + "/videos/fab-702.m3u8", preparedUrl(screen));
    }
}
