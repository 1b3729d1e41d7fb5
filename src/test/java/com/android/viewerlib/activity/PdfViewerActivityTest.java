/*
 * Drives the e-paper screens as a reader would. The home opens the issue's viewer, swipes move it
 * page by page, and its page counter is read after each step. The same home then opens Last Reads
 * from its drawer. Its grid fills asynchronously, so each step waits before counting rows or
 * clicking one. The viewer started from there must resume on the last page reached.
 */
package com.android.viewerlib.activity;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.chennaiIssue;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.drawer;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.row;
import static com.ralvotor.whitelabel.start.AppUser.swipe;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.viewerlib.ViewerIds;
import com.ralvotor.whitelabel.EPaper.LastReadActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader whose shelf holds Chennai's 10 Dec issue reads it from its title page's Read: all three pages, swiped
 * to the last; Last Reads then lists it by its name and opens it again in full, at that page. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerActivityTest {

    @Test
    public void aReaderReadsTheWholeIssueAlsoFromLastReads() throws Exception {
        // The home is kept because the drawer step later starts Last Reads from it, not from the
        // viewer.
        HomeActivity epaper = epaperHome(READER);
        PdfViewerActivity viewer = chennaiIssue(epaper, "Read");
        // The counter reads "current / total", so "1 / 3" shows the viewer opened on the first of
        // three pages.
        TextView pageNumber = viewer.findViewById(ViewerIds.pageNumber);
        assertEquals("1 / 3", pageNumber.getText().toString());
        // The viewer is laid out before its pager is looked up, so the swipes act on a measured
        // view.
        View pages = layOut(viewer).findViewById(ViewerIds.ViewPages);
        // Two swipes move from page 1 to 2 to 3, which the next check reads.
        swipe(viewer, pages);
        swipe(viewer, pages);
        assertEquals("3 / 3", pageNumber.getText().toString());

        drawer(epaper, "Last Reads");
        // The cast fails if the drawer started any screen other than Last Reads.
        LastReadActivity lastReads = (LastReadActivity) next(epaper);
        GridView issues = lastReads.findViewById(R.id.lv_productcontentList);
        // The adapter is set only once the list has loaded, so counting earlier would dereference
        // null.
        await(() -> issues.getAdapter() != null);
        // Exactly one entry: the issue just read.
        assertEquals(1, issues.getAdapter().getCount());
        // Rows exist only after layout, so row() can find the one with the issue's name.
        layOut(lastReads);
        row(issues, "Chennai, 10 Dec 2026");
        PdfViewerActivity again = (PdfViewerActivity) next(lastReads);
        // getPageCount stays zero until the document has loaded, and the counter means nothing
        // before that.
        await(() -> again.getPageCount() > 0);
        // "3 / 3" rather than "1 / 3" shows the page reached earlier is restored.
        assertEquals("3 / 3", ((TextView) again.findViewById(ViewerIds.pageNumber)).getText().toString());
    }
}
