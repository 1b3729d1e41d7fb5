package app.live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.config.model.ChannelList;
import app.live.state.SdkState;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerManagerTest {

    @After
    public void tearDown() {
        SdkState.channelConfigs.clear();
    }

    @Test
    public void liveTvPreparesItsPlayerOnTheChannelsStream() {
        ChannelList list = new Gson().fromJson("{\"channels\":[{\"channel_name\":\"tnie\",\"livetv_url\":\"https://live.example/tnie/index.m3u8\"},"
                + "{\"channel_name\":\"other\",\"livetv_url\":\"https://live.example/other/index.m3u8\"}]}", ChannelList.class);
        list.getChannels().forEach(channel -> SdkState.channelConfigs.put(channel.getChannelName(), channel));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView playerView = new PlayerView(activity);

        LivePlayerManager manager = new LivePlayerManager(activity, playerView, "tnie");

        assertEquals(manager.getPlayer(), playerView.getPlayer());
        assertEquals("https://live.example/tnie/index.m3u8",
                manager.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(manager.getPlayer().getPlayWhenReady());
        manager.pausePlayback();
        assertTrue(!manager.getPlayer().getPlayWhenReady());
        manager.releasePlayer();
    }
}
