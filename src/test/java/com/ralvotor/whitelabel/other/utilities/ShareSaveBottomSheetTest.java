/*
 * Follows a hide-source round trip through the UI. The helper opens the Sport category and reports
 * whether a story of the second source is listed. The test hides that source from a related
 * story's card menu and checks the category drops it. It then switches the source back in
 * Settings' hidden sources list and checks the story returns.
 */
package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import app.view.ids.ViewIds;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Hide stories from <source>" on a story card's menu (a story's related stories), and Settings' Hidden news sources
 *  (site 2718281828's sources: Sport holds 5006 of The New Indian Express, 5007 and 5013 of Edex Live). */
@RunWith(RobolectricTestRunner.class)
public class ShareSaveBottomSheetTest {

    /** whether the Sport category, from the drawer, lists Edex Live's 5007 beside 5006 */
    private static boolean sportShowsEdexLive(MainActivityNewDesign home) throws InterruptedException {
        AppUser.drawer(home, "Sport");
        // Waits for the first source's story so the list has loaded. It then idles further, so a
        // missing second story is not just a list still loading.
        AppUser.await(() -> AppUser.withText(AppUser.layOut(home), "India win the series decider") != null);
        AppUser.idle(10);
        return AppUser.withText(AppUser.layOut(home), "Chess Olympiad: a gold for the young team") != null;
    }

    @Test
    public void aSourceHiddenFromACardsMenuLeavesTheCategoryAndSettingsShowsItAgain() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        assertTrue(sportShowsEdexLive(home));
        // The match is the title text, so the loop below climbs ancestors until one has a click
        // listener, the card itself.
        View card = AppUser.withText(home.findViewById(R.id.pager), "India win the series decider");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        AppUser.click(card);
        Activity story = AppUser.next(home);
        RecyclerView related = story.findViewById(R.id.relatedStories);
        AppUser.await(() -> AppUser.withText(AppUser.layOut(story), "Hockey league opens on Friday") != null); // Edex Live's
        View relatedCard = AppUser.withText(related, "Hockey league opens on Friday");
        while (relatedCard.findViewById(R.id.menuOptionsIV) == null) relatedCard = (View) relatedCard.getParent();
        // Climbs from the related story's text to the ancestor that holds the menu icon, then taps
        // that icon to open the options sheet.
        AppUser.click(relatedCard.findViewById(R.id.menuOptionsIV));
        View options = ShadowDialog.getLatestDialog().findViewById(ViewIds.optionsRV); // laid out, so that its rows bind
        // The sheet's RecyclerView is measured and laid out by hand at 1080 by 1920, because its
        // rows bind only during layout and the hide row must exist to be found.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1080, 1920);
        View hide = AppUser.withText(options, "Hide stories from Edex Live");
        while (!hide.hasOnClickListeners()) hide = (View) hide.getParent();
        // The hide text's clickable ancestor is found the same way as the card above.
        AppUser.click(hide);
        // Opens home again so the Sport list is loaded after the hide.
        assertFalse(sportShowsEdexLive(AppUser.home()));

        home = AppUser.home();
        AppUser.drawer(home, "Settings");
        Activity settings = AppUser.next(home);
        AppUser.click(AppUser.withText(settings.getWindow().getDecorView(), "Hidden news sources"));
        Activity hidden = AppUser.next(settings);
        RecyclerView sources = AppUser.layOut(hidden).findViewById(R.id.blockedNewsRV);
        Switch edex = null;
        // Scans the laid-out rows for the source's name and keeps that row's switch. The switch
        // stays null if no row names the source.
        for (int i = 0; i < sources.getChildCount(); i++)
            if (AppUser.withText(sources.getChildAt(i), "Edex Live") != null) edex = sources.getChildAt(i).findViewById(R.id.item_iconIV);
        assertNotNull(edex);
        // Checked stands for hidden here, since the source was hidden above.
        assertTrue(edex.isChecked());
        edex.performClick(); // a switch's tap toggles it (no click listener, its change listener takes it)
        AppUser.idle(5);
        // After the toggle, the second source's story must be listed again.
        assertTrue(sportShowsEdexLive(AppUser.home()));
    }
}
