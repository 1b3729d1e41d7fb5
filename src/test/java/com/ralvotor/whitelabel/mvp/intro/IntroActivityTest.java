/*
 * Drives the tour through AppUser. A language pick yields the tour activity, and the test checks
 * its page count and sign-up button. It then moves the pager to the last page, taps the skip
 * button and inspects the intent the tour started.
 */
package com.ralvotor.whitelabel.mvp.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.view.ids.ViewIds;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install's tour after the language picker (site 2718281828's tour_feature: two pages, then sign-up). */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void theTourShowsItsPagesThenOpensSignUp() throws Exception {
        // AppUser.languageChosen returns whichever activity followed the pick, so its type is
        // asserted before any tour view is looked up.
        Activity tour = AppUser.languageChosen(1);
        assertTrue(tour instanceof IntroActivity);
        ViewPager pages = tour.findViewById(ViewIds.intro_view_pager);
        TextView skip = tour.findViewById(ViewIds.skip_button);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, tour.findViewById(ViewIds.buttonSignup).getVisibility());

        pages.setCurrentItem(1); // swiped to the last page
        // Lets the pager's page-change callbacks run, so the skip label can switch to its
        // last-page text before it is read.
        AppUser.idle(5);
        assertEquals("Got it", skip.getText().toString());
        AppUser.click(skip);
        Intent next = AppUser.started(tour);
        // The tap must start the login screen with screen_open set to signUp, so the last page's
        // button opens sign-up.
        assertEquals(SsoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("screen_open"));
    }
}
