package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home screen the splash opens, against the publisher stand-in's site 2718281828, and the pages of its drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewDesignTest {

    /** a fresh install: the drawer lists the site's categories; home's first section, a carousel, shows Nation's stories */
    @Test
    public void theHomeScreenShowsTheSitesCategories() throws Exception {
        MainActivityNewDesign activity = AppUser.home();
        // This gives the site's categories and feed time to arrive before the drawer is read.
        AppUser.idle(30);
        View drawer = AppUser.drawer(activity);
        // The name is the assertion message, so a failure says which category is missing.
        for (String name : new String[]{"Nation", "World", "Sport"}) assertNotNull(name, AppUser.withText(drawer, name));
        // The screen is laid out first so the carousel holds its cards.
        View carousel = AppUser.layOut(activity).findViewById(R.id.carousel);
        assertNotNull(AppUser.withText(carousel, "Monsoon reaches the coast a week early"));
    }

    /** the breaking-news ticker above home's feed shows the site's alerts that have not expired; a tap opens the story */
    @Test
    public void theBreakingNewsTickerOpensItsStory() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        View ticker = home.findViewById(R.id.breakingnewsrelativeLayout);
        // The test polls up to 100 idles, laying out each time, until the alert shows.
        for (int i = 0; i < 100 && AppUser.withText(AppUser.layOut(home), "Heavy rain alert for six districts") == null; i++) AppUser.idle(1);
        assertNotNull(AppUser.withText(ticker, "Heavy rain alert for six districts"));
        // The expired alert must be left out entirely, not just placed later.
        assertNull(AppUser.withText(ticker, "Old alert that has expired"));
        AppUser.click(AppUser.withText(ticker, "Heavy rain alert for six districts"));
        Activity story = AppUser.next(home);
        for (int i = 0; i < 100 && AppUser.withText(AppUser.layOut(story), "Monsoon reaches the coast a week early") == null; i++) AppUser.idle(1);
        assertNotNull(AppUser.withText(story.getWindow().getDecorView(), "Monsoon reaches the coast a week early"));
    }

    /** World (102) has 21 stories in the stand-in: a page of 20 (the app's page size), then one on page 2;
     *  the screen is a 1080x1920 phone's, xxhdpi (at mdpi the 20 cards would fit it, with nothing to scroll) */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aCategoryPageListsItsStoriesAndLoadsTheNextPageOnScroll() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "World");
        View page = home.findViewById(R.id.pager);
        RecyclerView list = page.findViewById(R.id.itemsRecyclerView);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // The first page may arrive in parts, so the test waits for all 20 items.
        AppUser.await(() -> adapter.getItemCount() >= 20);
        int firstPage = adapter.getItemCount();
        // Exactly 20 is the page size, which shows page 2 has not loaded yet.
        assertEquals(20, firstPage);
        AppUser.layOut(home);
        // More than two children on screen shows the cards size to their content. At xxhdpi the 20
        // cards still overflow, so there is something to scroll.
        assertTrue("a card is as tall as its content, several a screen", list.getChildCount() > 2);
        TextView title = list.getChildAt(0).findViewById(R.id.featuredCellTitle);
        assertEquals("Summit ends with a climate pledge", title.getText().toString());
        // Each flick jumps past the end to trigger the next page, with at most 30 tries.
        for (int i = 0; i < 30 && adapter.getItemCount() == firstPage; i++) { // flicks to the end until the next page is in
            list.scrollBy(0, 100000);
            AppUser.idle(10);
        }
        // After page 2 has loaded, tabIndex is 2.
        assertEquals(2, adapter.tabIndex);
        // The 21 items are 20 from page 1 plus the one story on page 2.
        assertEquals(21, adapter.getItemCount());
        // The load-more bar is hidden again once page 2 is in.
        assertEquals(View.GONE, page.findViewById(R.id.ll_load_more).getVisibility());
    }

    /** Entertainment is laid out as brief cards: its first visit shows the brief tour, then the category's stories */
    @Test
    public void aBriefCategoryShowsItsTourThenItsStoriesAsCards() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Entertainment");
        Activity tour = AppUser.next(home);
        assertTrue(tour instanceof TripToBriefLayoutActivity);
        // Done is tapped twice before the tour is checked as finishing.
        AppUser.click(tour.findViewById(R.id.tripToBriefDone));
        AppUser.click(tour.findViewById(R.id.tripToBriefDone));
        assertTrue(tour.isFinishing());

        View cards = home.findViewById(R.id.briefNewsPager);
        for (int i = 0; i < 100 && AppUser.withText(AppUser.layOut(home), "Review: a quiet film that stays") == null; i++) AppUser.idle(1);
        assertNotNull(AppUser.withText(cards, "Review: a quiet film that stays"));
    }
}
