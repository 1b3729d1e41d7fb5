/*
 * Signs the reader in, opens My Shelf from the e-paper drawer, and checks the texts of the e-paper
 * home's own layout, where the shelf appears, for the issues the reader holds.
 */
package com.ralvotor.whitelabel.EPaper.shelf;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.drawer;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My Shelf, from the e-paper drawer: the reader's Chennai title lists the two of its three issues the reader holds. */
@RunWith(RobolectricTestRunner.class)
public class MyShelfTest {

    @Test
    public void theShelfListsTheIssuesTheReaderHolds() throws Exception {
        HomeActivity epaper = epaperHome(READER);
        drawer(epaper, "My Shelf");
        // The shelf fills in asynchronously, so the test waits for one held issue before
        // collecting the texts again.
        await(() -> texts(layOut(epaper)).contains("Chennai, 9 Dec 2026"));
        List<String> shelf = texts(layOut(epaper));
        assertTrue(shelf.toString(), shelf.contains("Chennai, 10 Dec 2026") && shelf.contains("Chennai, 9 Dec 2026"));
        // The 8 Dec issue exists on Chennai's title page but the reader does not hold it, so its
        // absence shows the shelf lists only held issues.
        assertFalse(shelf.toString(), shelf.contains("Chennai, 8 Dec 2026"));
    }
}
