/*
 * Checks how many pages of Chennai's 10 Dec issue the viewer shows, depending on who is signed in
 * and not on the screen it was opened from. The first test previews the issue as a guest, then
 * reopens it from Last Reads. The second reads it in full as the reader, logs out from the home
 * feed's drawer, and reopens it from Last Reads.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.chennaiIssue;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.drawer;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperFrom;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.signedIn;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paid-issue gate: a guest previews Chennai's 10 Dec issue (2 of its 3 pages), and tapping it in Last Reads,
 * which opens it without preview, still shows the 2 pages the publisher's server gives a session without it; on a
 * shared phone, once the reader who read it in full logs out from the home's drawer, Last Reads opens it as a preview. */
@RunWith(RobolectricTestRunner.class)
public class TitleReadOrPreviewTest {

    @Test
    public void aGuestReadsAPaidIssueOnlyAsFarAsItsPreviewEvenFromLastReads() throws Exception {
        // A null session skips the sign-in, so the whole test runs as a guest.
        HomeActivity epaper = epaperHome(null);
        PdfViewerActivity preview = chennaiIssue(epaper, "Preview");
        assertEquals(2, preview.getPageCount());

        drawer(epaper, "Last Reads");
        LastReadActivity lastReads = (LastReadActivity) next(epaper);
        GridView issues = lastReads.findViewById(R.id.lv_productcontentList);
        // The grid's adapter is set only after the list loads; the layout pass that follows gives
        // the grid real child rows, so getChildAt(0) is not null.
        await(() -> issues.getAdapter() != null);
        layOut(lastReads);
        // Row 0 is the only issue this guest has read, the one just previewed.
        issues.performItemClick(issues.getChildAt(0), 0, 0);
        PdfViewerActivity reader = (PdfViewerActivity) next(lastReads);
        await(() -> reader.getPageCount() > 0);
        assertEquals("5003", reader.getIntent().getStringExtra("volume_id"));
        // Last Reads passes no reading mode, so the 2 pages checked next come from the guest's
        // session, not from the intent.
        assertEquals(null, reader.getIntent().getStringExtra("readingmode"));
        assertEquals(2, reader.getPageCount());
    }

    @Test
    public void afterTheReaderLogsOutFromTheHomeLastReadsOpensHerIssueAsAPreview() throws Exception {
        // The home feed is kept so that its drawer can log the reader out later.
        Activity home = signedIn(AppUser.home(), READER);
        // The reader holds this issue, so the button shows Read and the viewer gets all 3 pages.
        assertEquals(3, chennaiIssue(epaperFrom(home), "Read").getPageCount());

        AppUser.drawer(home, "Logout");
        // next(home) is the home screen shown after logout; its banner opens a fresh e-paper home
        // without a session.
        HomeActivity epaper = epaperFrom(next(home));
        drawer(epaper, "Last Reads");
        LastReadActivity lastReads = (LastReadActivity) next(epaper);
        GridView issues = lastReads.findViewById(R.id.lv_productcontentList);
        await(() -> issues.getAdapter() != null);
        layOut(lastReads);
        // Picks the issue by its Last Reads label rather than by position.
        row(issues, "Chennai, 10 Dec 2026");
        PdfViewerActivity reader = (PdfViewerActivity) next(lastReads);
        await(() -> reader.getPageCount() > 0);
        assertEquals(2, reader.getPageCount());
    }
}
