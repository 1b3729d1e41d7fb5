/*
 * Builds the home screen with AppUser.home(2) and takes its card 39. It checks that the card is
 * visible, holds an ad view and shows the ad's image.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's sponsored section (nativead) shows the native ad loaded for it (site 3141592653 has native ads). */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewHolderTest {

    @Test
    public void theSponsoredCardShowsTheAdLoadedForIt() throws Exception {
        // Card 39 is the sponsored section's position in the home list, so it must follow any
        // change to the site's home sections.
        View card = AppUser.homeCard(AppUser.home(2), 39);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertNotNull(card.findViewById(R.id.ad_view));
        // Checking the image's visibility, and not only that the ad view is present, shows that
        // the ad's content was bound to the card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.contentad_image).getVisibility());
    }
}
