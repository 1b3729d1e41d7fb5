package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second site's feed interstitial (Tamil: its config's ads.feed.interstitial), shown as the reader opens a category
 * from the Menu tab: the first time once 20 s have passed since the start, then only after the config's interval. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    /** the time the interstitial was last shown (at the start: the splash's time) */
    private static long lastShown(MainActivityNewDesign home) {
        // Read from the preference file named after InterstitialAdManager; the key must match the
        // one the manager writes.
        return Helper.getPrefLong(home, InterstitialAdManager.class.getName(), "INTERSTITIAL_TIME_SAVED");
    }

    private static void category(MainActivityNewDesign home, String name) throws InterruptedException {
        AppUser.click(home.findViewById(R.id.bottom_navigation).findViewById(12)); // the Menu tab
        AppUser.row((ExpandableListView) home.findViewById(R.id.left_drawer_list_for_bottom_view), name);
        // Lets the opened category's frames run before the stored time is read.
        AppUser.frames(home);
    }

    @Test
    public void theInterstitialShowsOnlyOnceItIsDue() throws Exception {
        MainActivityNewDesign home = AppUser.home(2);
        // The time at the start; waiting until 21 000 ms past it leaves a second's margin over the
        // 20 s rule.
        long start = lastShown(home);
        while (System.currentTimeMillis() - start < 21_000) AppUser.idle(10); // the reader stays on the home for 20 s

        category(home, "Tamil Nadu");
        long shown = lastShown(home);
        assertTrue("no interstitial once 20 s had passed", shown > start);

        category(home, "Sport"); // the interval (i_interval, 120 minutes) has not passed
        // An unchanged time means the second category opened without an interstitial.
        assertEquals(shown, lastShown(home));
    }
}
