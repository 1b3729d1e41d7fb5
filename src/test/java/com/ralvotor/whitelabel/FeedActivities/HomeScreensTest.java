/*
 * Robolectric tests that drive the app from its home screen through the AppUser helpers. Each test
 * opens the home activity and taps a toolbar menu entry, a drawer entry or a card. It then asserts
 * on the screen that opens and the texts it shows once the server's answers have been handled.
 * opened checks the started activity's class and runs pending work and frames before returning it.
 * shownPage picks the pager page actually on screen, because the pager also keeps neighbouring
 * pages laid out.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens a reader opens from the home screen's toolbar menu, drawer and cards, on the stand-in's sites. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** the screen home opened, laid out once the stand-in has answered */
    private static Activity opened(Activity home, Class<? extends Activity> type) throws Exception {
        // The activity that home started; its class is checked before anything else.
        Activity screen = AppUser.next(home);
        assertEquals(type, screen.getClass());
        // Lets the server's answers be handled before frames are drawn; asserting earlier would
        // find empty lists.
        AppUser.idle(20);
        AppUser.frames(screen);
        return screen;
    }

    /** the page of the home screen's pager that is on screen */
    private static View shownPage(Activity home) {
        ViewPager pager = home.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // With a width of 1080 and item 2 shown, scrollX is 2160 and matches the child laid
            // out at left 2160.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Fails the test rather than returning a neighbouring page.
        throw new AssertionError("no page on screen");
    }

    @Test
    public void popularFromTheToolbarMenuListsTheMostReadStories() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Popular");
        Activity popular = opened(home, PopularNewsActivity.class);
        assertEquals("Most read today", ((TextView) popular.findViewById(R.id.titleTextView)).getText().toString());
        assertNotNull(AppUser.withText(popular.findViewById(R.id.popularNewsViewPager), "Monsoon reaches the coast a week early"));
    }

    /** offline, the screen shows it has no network and loads once the network comes back */
    @Test
    public void popularLoadsWhenTheNetworkComesBack() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        ConnectivityManager connectivity = home.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the screen see itself as offline. The original value is kept
        // so that it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppUser.menu(home, "Popular");
        Activity popular = opened(home, PopularNewsActivity.class);
        assertTrue(popular.findViewById(R.id.no_internet_goto_saved_article).isShown());
        assertNull(AppUser.withText(popular.findViewById(R.id.popularNewsViewPager), "Monsoon reaches the coast a week early"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast is sent by hand so the screen's connectivity receiver learns the network
        // is back and loads.
        popular.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppUser.idle(20);
        AppUser.frames(popular);
        assertNotNull(AppUser.withText(popular.findViewById(R.id.popularNewsViewPager), "Monsoon reaches the coast a week early"));
    }

    @Test
    public void notificationsFromTheToolbarMenuListTheSitesPushes() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Notifications");
        Activity hub = opened(home, NotificationHubActivity.class);
        // Position 0 must already be laid out; findViewHolderForAdapterPosition returns null for a
        // row that is not.
        View row = ((RecyclerView) hub.findViewById(R.id.rv_notification_hub)).findViewHolderForAdapterPosition(0).itemView;
        // The title is trimmed because the row's text may carry surrounding whitespace.
        assertEquals("Heavy rain alert for six districts", ((TextView) row.findViewById(R.id.tv_hub_title)).getText().toString().trim());
        assertEquals("30 Nov, 01:43 am", ((TextView) row.findViewById(R.id.tv_hub_time)).getText().toString());
    }

    @Test
    public void goodNewsFromTheDrawerShowsTheGoodNewsStoriesAsCards() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Good news");
        Activity goodNews = opened(home, GoodNewsActivity.class);
        assertNotNull(AppUser.withText(goodNews.findViewById(R.id.goodNewsPager), "Kochi metro opens its new line"));
    }

    @Test
    public void aPhotosCardOpensItsGallery() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Photos");
        // Photos switches home's pager to its photos page instead of starting a screen, so the
        // card is found on the page shown.
        RecyclerView cards = shownPage(home).findViewById(R.id.itemsRecyclerView);
        AppUser.click(cards.findViewHolderForAdapterPosition(0).itemView);
        Activity gallery = opened(home, PhotoGalleryActivity.class);
        assertEquals("In pictures: the harvest festival", ((TextView) gallery.findViewById(R.id.imageTitle)).getText().toString());
        // The toolbar counter reads "1/2": the first image of a gallery of two.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.galleryViewPager).findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aToolbarCategoryWithSubCategoriesOpensAPageForEach() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Nation");
        // A toolbar category with sub-categories opens CustomCategoryActivity with one tab and
        // page each.
        Activity category = opened(home, CustomCategoryActivity.class);
        View pages = category.findViewById(R.id.pager);
        assertNotNull(AppUser.withText(pages, "Kochi metro opens its new line"));
        assertNotNull(AppUser.withText(pages, "Chennai port clears record cargo"));
        View tabs = category.findViewById(R.id.tabs);
        assertNotNull(AppUser.withText(tabs, "KERALA"));
        assertNotNull(AppUser.withText(tabs, "TAMIL NADU"));
    }

    /** the first site's home scrolled section by section to its end, each category section showing its own stories
     *  (Nation, World, Videos, Photos); a tile of its Explore section opens its category */
    @Test
    public void theFirstSitesHomeScrollsThroughAllItsSectionsAndExploreOpensACategory() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        RecyclerView sections = shownPage(home).findViewById(R.id.itemsRecyclerView);
        // Waits for more than twenty sections, so the scroll below does not reach an end that
        // grows later.
        AppUser.await(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 20);
        boolean exploreSeen = false;
        List<String> stories = new ArrayList<>(Arrays.asList("Monsoon reaches the coast a week early",
                "Summit ends with a climate pledge", "Watch: the launch from the pad", "In pictures: the harvest festival"));
        // 160 steps bound the loop; it stops early once the list can no longer scroll down.
        for (int i = 0; i < 160 && sections.canScrollVertically(1); i++) {
            sections.scrollBy(0, sections.getHeight() / 2); // by less than a screen, so that no section is passed unseen
            AppUser.frames(home);
            // Accumulated, so the Explore section counts even if it has scrolled away by the end.
            exploreSeen |= AppUser.withText(sections, "Explore") != null;
            // Titles are dropped as they appear; an empty list at the end means every section
            // showed its stories.
            stories.removeIf(title -> AppUser.withText(sections, title) != null);
            // Checked at every step, so a section that briefly showed "No posts found." still
            // fails the test.
            assertNull("a section shows No posts found.", AppUser.withText(sections, "No posts found."));
        }
        // The loop must have reached the real end, not just run out of steps.
        assertFalse(sections.canScrollVertically(1));
        assertTrue(exploreSeen);
        assertEquals("stories of their sections not shown", Collections.emptyList(), stories);
        RecyclerView tiles = AppUser.homeCard(home, 30).findViewById(R.id.miscRV);
        tiles.scrollBy(tiles.getWidth(), 0); // the row of tiles scrolled sideways to the third
        // Lets the sideways scroll settle before the tile at position 2 is looked up.
        AppUser.idle(1);
        AppUser.click(tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.catImageView)); // World
        Activity world = opened(home, CustomCategoryActivity.class);
        // The World category's own pager must show its story.
        assertNotNull(AppUser.withText(world.findViewById(R.id.pager), "Summit ends with a climate pledge"));
    }

    /** the second language of the picker, Tamil: Dinamani, whose menu is the tab bar's */
    @Test
    public void theSecondSiteListsItsOwnCategoriesAndOpensThemFromItsMenuTab() throws Exception {
        // Opens the home of the second language in the picker.
        MainActivityNewDesign home = AppUser.home(2);
        RecyclerView sections = shownPage(home).findViewById(R.id.itemsRecyclerView);
        // Up to 15 steps, stopping as soon as the film festival story is shown.
        for (int i = 0; i < 15 && AppUser.withText(sections, "A film festival in Madurai") == null; i++) {
            if (sections.canScrollVertically(1)) sections.scrollBy(0, sections.getHeight() / 2); // by less than a screen, so that no section is passed unseen
            else sections.scrollToPosition(0); // back to the top from the end, for a section whose stories came after it was passed
            AppUser.frames(home);
        }
        assertNotNull(AppUser.withText(sections, "A film festival in Madurai"));
        // The tab bar's Menu opens an expandable list in place of the drawer, which is checked to
        // be visible.
        AppUser.click(home.findViewById(R.id.bottom_navigation).findViewById(12)); // the Menu tab
        ExpandableListView menu = home.findViewById(R.id.left_drawer_list_for_bottom_view);
        assertTrue(menu.isShown());
        AppUser.row(menu, "Tamil Nadu");
        AppUser.frames(home);
        // The chosen category shows on home's own pager, not in a new screen.
        assertNotNull(AppUser.withText(shownPage(home), "Chennai gets a new bus fleet"));
    }
}
