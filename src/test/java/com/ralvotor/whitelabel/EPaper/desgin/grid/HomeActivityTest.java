/*
 * Opens the e-paper home as a guest and reads every text in its main list in layout order,
 * checking that both titles are present, that section headings come before or after their cards,
 * and that a card shows its latest issue's date.
 */
package com.ralvotor.whitelabel.EPaper.desgin.grid;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static org.junit.Assert.assertTrue;

import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The e-paper home the home feed's banner opens, on the stand-in's collection (sites/2718281828/epaper.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void theHomeShowsTheCollectionsSectionsAndTitleCards() throws Exception {
        HomeActivity home = epaperHome(null);
        // texts walks the views depth-first, so list indexes follow the order the rows are laid
        // out.
        List<String> texts = texts(layOut(home).findViewById(R.id.homeEpaperRV));
        assertTrue(texts.toString(), texts.contains("The New Indian Express Chennai"));
        assertTrue(texts.toString(), texts.contains("The New Indian Express Kochi"));
        // the collection's sections head their cards; a card dates its latest issue
        int section = texts.indexOf("Main editions");
        // The section >= 0 check matters because indexOf returns -1 for a missing heading, which
        // would pass the less-than test.
        assertTrue(texts.toString(), section >= 0 && section < texts.indexOf("The New Indian Express Chennai"));
        assertTrue(texts.toString(), texts.indexOf("Magazines") > texts.indexOf("The New Indian Express Kochi"));
        assertTrue(texts.toString(), texts.contains("Dec 10, 2026"));
    }
}
