package com.android.viewerlib.serviceManager;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.open;
import static com.ralvotor.whitelabel.start.AppUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;

import com.android.viewerlib.ViewerIds;
import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads for offline reading: the reader taps Read on Chennai's 10 Dec issue, on a phone where the viewer's native
 * page renderer loads; the viewer queues the issue, the download asks the stand-in for its page files under its type
 * and "My Downloads", the library's screen nothing in the app opens, lists it with its three pages to fetch. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceActivityTest {

    @Test
    public void aQueuedIssueIsListedInMyDownloadsWithItsPages() throws Exception {
        TitleDescriptionActivity title = titlePage(epaperHome(READER), "The New Indian Express Chennai");
        Button read = title.findViewById(R.id.btn_pdf);
        // The button's text is set later; the tap waits until it reads Read.
        await(() -> "Read".contentEquals(read.getText()));
        click(read);
        // The title page's started intent is taken and opened here, since the viewer does not
        // start by itself.
        Intent reader = started(title);
        reader.removeExtra("viewer_type"); // as openDocument starts the viewer where the native page renderer loads
        PdfViewerActivity viewer = (PdfViewerActivity) open(reader);
        // The page count is known only once the issue has loaded.
        await(() -> viewer.getPageCount() > 0);
        assertEquals(3, viewer.getPageCount());

        DownloadServiceActivity downloads = (DownloadServiceActivity) open(new Intent(viewer, DownloadServiceActivity.class));
        GridView list = downloads.findViewById(ViewerIds.gv_itemList);
        // One queued issue with none of its pages fetched yet: "0 / 3 pages".
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(layOut(downloads)).toString(), texts(list).contains("0 / 3 pages"));
        // The title carries four leading spaces, as the screen sets it.
        assertEquals("    My Downloads", downloads.getSupportActionBar().getTitle().toString());
    }
}
