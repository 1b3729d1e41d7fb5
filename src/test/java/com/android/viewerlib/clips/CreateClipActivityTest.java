package com.android.viewerlib.clips;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.chennaiIssue;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.open;
import static com.ralvotor.whitelabel.start.AppUser.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.activity.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clip cut from the page the reader is on (page 2 of Chennai's 10 Dec issue) is saved on the stand-in and heads the
 * volume's clip list; its thumbnail opens the clip gallery on it, and its image opens full size. The clip cutter and
 * the clip list are the library's screens that nothing in the app opens: they start with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class CreateClipActivityTest {

    @Test
    public void aClipCutFromAPageIsListedAndOpensInTheGallery() throws Exception {
        PdfViewerActivity viewer = chennaiIssue(epaperHome(READER), "Read");
        // One swipe moves the viewer from page 1 to page 2, the page the clip is cut from.
        swipe(viewer, layOut(viewer).findViewById(ViewerIds.ViewPages));

        // The cutter starts with the extras it reads: the reader's token, viewer type SD, and the
        // rectangle from (10, 20) to (300, 400).
        Activity cut = open(new Intent(viewer, CreateClipActivity.class).putExtra("userToken", READER)
                .putExtra("viewer_type", "SD").putExtra("cord", new RectF(10, 20, 300, 400)));
        ((TextView) cut.findViewById(ViewerIds.et_caption)).setText("Budget analysis");
        click(cut.findViewById(ViewerIds.ll_save));
        // Saving finishes the cutter; waiting for that ensures the clip is saved before the list
        // is asked for.
        await(cut::isFinishing);

        // v_id picks the volume whose clips are listed.
        ClipsActivity clips = (ClipsActivity) open(new Intent(viewer, ClipsActivity.class).putExtra("v_id", "5003"));
        GridView grid = clips.findViewById(ViewerIds.gvIssues);
        await(() -> grid.getAdapter() != null);
        // The new clip heads the list, ahead of clips the volume already had.
        Clip first = ((ClipListAdapter) grid.getAdapter()).clips.get(0);
        assertEquals("Budget analysis", first.getCaption());
        assertEquals("2", first.getPageNum());
        click(layOut(clips).findViewById(ViewerIds.ivClipThumb));

        RWClipGalleryActivity gallery = (RWClipGalleryActivity) next(clips);
        ViewPager pager = gallery.findViewById(ViewerIds.clipPager);
        // Three clips: the new one plus those already there. The gallery opens on the tapped first
        // one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(layOut(gallery)).toString(), texts(pager).contains("Budget analysis"));
        // The image is reached inside the pager's first page, the one shown.
        click(pager.getChildAt(0).findViewById(ViewerIds.imgWebDisplay));
        RWClipImageActivity image = (RWClipImageActivity) next(gallery);
        assertTrue(image.findViewById(ViewerIds.wvClipImage) instanceof com.android.viewerlib.views.TouchImageView);
    }
}
