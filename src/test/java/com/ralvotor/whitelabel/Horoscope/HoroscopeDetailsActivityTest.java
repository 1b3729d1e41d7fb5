/*
 * Follows the home screen's horoscope card to the horoscope screen. It waits for the card to show
 * Aries' text, taps the card and waits for the list of signs. It then picks the fifth sign and
 * checks that sign's prediction text, which embeds today's date.
 */
package com.ralvotor.whitelabel.Horoscope;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's horoscope card opens today's horoscope (the stand-in's horoscope.json, dated the day asked for). */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeDetailsActivityTest {

    @Test
    public void theCardOpensTodaysHoroscope() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        View card = AppUser.homeCard(home, 26);
        AppUser.await(() -> AppUser.withText(card, "Today's Horoscope: Aries\nA bold start pays off at work.") != null);
        AppUser.click(card);
        Activity horoscope = AppUser.next(home);

        ListView signs = horoscope.findViewById(R.id.horoscopeSigns);
        // The signs load asynchronously. Waiting for at least twelve rows makes sure position 4
        // exists before layOut creates the child views.
        AppUser.await(() -> signs.getCount() >= 12);
        AppUser.layOut(horoscope);
        // performItemClick is given the child view at position 4, which exists only after the
        // preceding layOut call.
        signs.performItemClick(signs.getChildAt(4), 4, 4); // Leo
        // The prediction joins sign, date and text with newlines. LocalDate.now() matches because
        // the server dates the horoscope by the day requested.
        assertEquals("Leo\n" + LocalDate.now() + "\n\nYour ideas find a keen audience.",
                ((TextView) horoscope.findViewById(R.id.horoscopePrediction)).getText().toString());
    }
}
