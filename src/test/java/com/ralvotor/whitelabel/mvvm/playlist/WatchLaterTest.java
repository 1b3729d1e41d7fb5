package com.ralvotor.whitelabel.mvvm.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Observer;

import app.playlist.dao.PlaylistVideoEntity;

import com.ralvotor.whitelabel.entity.FabricationModel;
import com.ralvotor.whitelabel.mvvm.videoplaylist.VideoPlaylistViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watch Later (Room): a video added from the video playlist is kept, and one removed from the list is dropped. */
@RunWith(RobolectricTestRunner.class)
public class WatchLaterTest {

    private static List<PlaylistVideoEntity> settle(AtomicReference<List<PlaylistVideoEntity>> latest, int size) throws Exception {
        for (int i = 0; i < 100 && (latest.get() == null || latest.get().size() != size); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return latest.get();
    }

    @Test
    public void watchLaterKeepsAnAddedVideoAndDropsARemovedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FabricationModel video = new FabricationModel("v1", "https://img.example/v1.jpg", "Floods in Kerala",
                "https://video.example/v1.m3u8", "1700000000", "https://share.example/v1");
        ArrayList<FabricationModel> videos = new ArrayList<>();
        videos.add(video);
        VideoPlaylistViewModel player = new VideoPlaylistViewModel(app, videos);
        PlaylistViewModel watchLater = new PlaylistViewModel(app);
        AtomicReference<List<PlaylistVideoEntity>> latest = new AtomicReference<>();
        watchLater.getVideos().observeForever((Observer<List<PlaylistVideoEntity>>) latest::set);

        player.insertIntoPlaylist(new PlaylistVideoEntity(1, "", video));
        List<PlaylistVideoEntity> kept = settle(latest, 1);
        assertEquals("Floods in Kerala", kept.get(0).getFabrication().getTitle());

        watchLater.deleteVideo(kept.get(0));
        assertTrue(settle(latest, 0).isEmpty());
    }
}
