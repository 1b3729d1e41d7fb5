package com.ralvotor.whitelabel.video;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvotor.whitelabel.start.AppUser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fabricated-video player, opened by its Intent (no screen of the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class FabricationVideoPlayActivityTest {

    /** an activity that finishes in onCreate goes straight to onDestroy on Android: created only, as there */
    @Test
    public void withNoVideoUrlItClosesWithoutPlaying() throws Exception {
        AppUser.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FabricationVideoPlayActivity.class).putExtra("video_url", "");
        FabricationVideoPlayActivity screen = Robolectric.buildActivity(FabricationVideoPlayActivity.class, intent).create().get();

        assertTrue(screen.isFinishing());
        Field player = FabricationVideoPlayActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        assertNull(player.get(screen));
    }
}
