package com.ralvotor.whitelabel.mvp;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's video section (the stand-in's fabricated videos) and its e-paper collections card, scrolled to as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoAndCollectionsTest {

    @Test
    public void theVideoSectionShowsTheNewestVideo() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        View videos = AppUser.homeCard(home, 44);
        // layOut is inside the condition so the home is laid out again on every poll. Items that
        // arrive late then get views.
        AppUser.await(() -> AppUser.layOut(home) != null && AppUser.withText(videos, "Temple festival lights") != null);
        assertNotNull(AppUser.withText(videos, "Temple festival lights"));
    }

    /** the card keeps the reader's e-paper titles (Realm) and shows its collection */
    @Test
    public void theHomeScrollsPastItsEpaperCollectionsCard() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        View collections = AppUser.homeCard(home, 32);
        AppUser.await(() -> AppUser.layOut(home) != null && AppUser.withText(collections, "E-Paper") != null);
        assertNotNull(AppUser.withText(collections, "E-Paper"));
        // Reaching card 22 shows the home scrolls on past the collections card rather than
        // stopping at it.
        assertNotNull(AppUser.homeCard(home, 22)); // the next section, a category banner
    }
}
