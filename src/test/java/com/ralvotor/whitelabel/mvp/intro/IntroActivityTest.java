package com.ralvotor.whitelabel.mvp.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.view.ids.ViewIds;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.ssologin.SsoLoginActivity;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh install's tour after the language picker (site 2718281828's tour_feature: two pages, then sign-up). */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void theTourShowsItsPagesThenOpensSignUp() throws Exception {
        Activity tour = AppUser.languageChosen(1);
        assertTrue(tour instanceof IntroActivity);
        ViewPager pages = tour.findViewById(ViewIds.intro_view_pager);
        TextView skip = tour.findViewById(ViewIds.skip_button);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, tour.findViewById(ViewIds.buttonSignup).getVisibility());

        pages.setCurrentItem(1); // swiped to the last page
        AppUser.idle(5);
        assertEquals("Got it", skip.getText().toString());
        AppUser.click(skip);
        Intent next = AppUser.started(tour);
        assertEquals(SsoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("screen_open"));
    }

    /** a phone turned on the tour's second page: each page, made again from its saved state, shows its own picture */
    @Test
    public void aTurnedPhoneKeepsEachTourPagesOwnPicture() throws Exception {
        Activity tour = AppUser.languageChosen(1);
        ((ViewPager) tour.findViewById(ViewIds.intro_view_pager)).setCurrentItem(1);
        AppUser.idle(5);
        tour = AppUser.rotate(tour);
        ViewPager pages = tour.findViewById(ViewIds.intro_view_pager);
        assertEquals(1, pages.getCurrentItem());
        List<Bitmap> shown = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView picture = pages.getChildAt(i).findViewById(ViewIds.intro_image_view);
            AppUser.await(() -> picture.getDrawable() instanceof BitmapDrawable);
            shown.add(((BitmapDrawable) picture.getDrawable()).getBitmap());
        }
        assertEquals(2, shown.size());
        assertNotSame(shown.get(0), shown.get(1)); // tour1.png and tour2.png, not one page's picture twice
    }

    /** the phone turned while the chosen language's config loads: the picker is shown again, and Continue goes on */
    @Test
    public void aTurnWhileTheLanguageLoadsKeepsThePicker() throws Exception {
        Activity picker = AppUser.next(AppUser.launch());
        AppUser.pickLanguage(picker, 1);
        assertTrue(picker.findViewById(R.id.goTV).performClick());
        picker = AppUser.rotate(picker);
        AppUser.idle(20);
        assertTrue(picker instanceof ChooseLanguage);
        AppUser.pickLanguage(picker, 1);
        AppUser.click(picker.findViewById(R.id.goTV));
        assertTrue(AppUser.next(picker) instanceof IntroActivity);
    }
}
