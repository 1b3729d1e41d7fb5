package com.android.viewerlib.clips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.actions.BroadcastActions;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A clip cut from page 2 of volume 5003 is saved on the publisher stand-in and then shows in the volume's clip list. */
@RunWith(RobolectricTestRunner.class)
public class CreateClipActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void savedClipIsListed() throws Exception {
        PublisherStandIn.start();
        String server = System.getProperty(PublisherHost.PROPERTY) + "/";
        ViewerSettings.initialize(RuntimeEnvironment.getApplication());
        ViewerSettings.getInstance().setGuestApiBaseUrl(server);
        ViewerSettings.getInstance().setPostApiBaseUrl(server);

        Intent open = new Intent().putExtra("volume_id", "5003").putExtra("viewer_type", "SD");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, open).setup().get();
        await(() -> viewer.getPageCount() > 0);
        ((ViewPager) viewer.findViewById(ViewerIds.ViewPages)).setCurrentItem(1);

        Intent cut = new Intent().putExtra("userToken", "sk-reader-1").putExtra("viewer_type", "SD")
                .putExtra("cord", new RectF(10, 20, 300, 400));
        CreateClipActivity create = Robolectric.buildActivity(CreateClipActivity.class, cut).setup().get();
        ((TextView) create.findViewById(ViewerIds.et_caption)).setText("Budget analysis");
        create.findViewById(ViewerIds.ll_save).performClick();
        await(create::isFinishing);
        Intent created = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (BroadcastActions.clipCreatedAction.equals(i.getAction())) created = i;
        assertNotNull("no clip created", created);

        Intent list = new Intent().putExtra("v_id", "5003");
        ClipsActivity clips = Robolectric.buildActivity(ClipsActivity.class, list).setup().get();
        GridView grid = clips.findViewById(ViewerIds.gvIssues);
        await(() -> grid.getAdapter() != null);
        Clip first = ((ClipListAdapter) grid.getAdapter()).clips.get(0);
        assertEquals(created.getStringExtra("clip_id"), first.getId());
        assertEquals("Budget analysis", first.getCaption());
        assertEquals("2", first.getPageNum());
    }
}
