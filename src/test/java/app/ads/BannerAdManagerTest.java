package app.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web view screen's sticky banner, as the site's ad settings ask for it: site 3141592653 has ads, 2718281828 none. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    /** the sticky banner's place on the site's privacy policy page, opened from its settings */
    private static LinearLayout bannerOfThePrivacyPolicy(Activity settings) throws Exception {
        // Works from any screen showing a "Privacy policy" text; the page it opens is that
        // screen's next started activity.
        AppUser.click(AppUser.withText(settings.getWindow().getDecorView(), "Privacy policy"));
        return AppUser.next(settings).findViewById(R.id.linearLayout);
    }

    @Test
    public void aPageOfASiteWithAdsCarriesTheStickyBanner() throws Exception {
        MainActivityNewDesign home = AppUser.home(2); // the picker's second language, Tamil: site 3141592653
        AppUser.click(home.findViewById(R.id.bottom_navigation).findViewById(10)); // the tab bar's Settings
        LinearLayout container = bannerOfThePrivacyPolicy(home);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The banner is the container's first child, and its ad unit comes from the site's ad
        // settings.
        assertEquals("/000000/din/webview_sticky", ((AdView) container.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void aSiteWithoutAdsShowsItsPagesWithout() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        // This site's settings are reached through the drawer, not the tab bar, and open as the
        // home's next activity.
        AppUser.drawer(home, "Settings");
        // No AdView is added for a site without ads, so the check is on the child count.
        assertEquals(0, bannerOfThePrivacyPolicy(AppUser.next(home)).getChildCount());
    }
}
