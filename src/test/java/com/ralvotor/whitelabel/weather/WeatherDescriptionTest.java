/*
 * Tests the weather from the home screen: the home's weather card must show Delhi and Haze before
 * the drawer's Weather opens the detail screen. pickCity answers the detail's place search with a
 * chosen city. The tests then compare the city and temperature labels and the number of forecast
 * days in the recycler view. An unknown city must leave the last city and temperature shown.
 */
package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.Place;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weather from the home screen (the stand-in's weather.json): the card, the drawer's Weather detail, another city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDescriptionTest {

    /** the weather detail the drawer's Weather opens, once the home's weather card has shown */
    private static Activity weatherDetail() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        // Takes the home's card at position 25 and waits until its weather data has loaded.
        View card = AppUser.homeCard(home, 25);
        AppUser.await(() -> AppUser.withText(card, "Delhi") != null);
        // The condition is checked only after the city shows, so both come from the same answer.
        assertNotNull(AppUser.withText(card, "Haze"));
        AppUser.drawer(home, "Weather");
        return AppUser.next(home);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id does not name a TextView on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the place search answers with the city a reader picked */
    private static void pickCity(Activity detail, String city) throws Exception {
        AppUser.click(detail.findViewById(R.id.cityTV));
        // Clicking the city label starts the place search for a result; Robolectric keeps its
        // Intent so it can be answered.
        Intent search = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The Place carries an id built from the city name ("p-Chennai") and the name itself, as
        // the search would return.
        shadowOf(detail).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", new Place("p-" + city, city)));
        // Twenty idles let the app fetch and show the new city's weather before the labels are
        // read.
        AppUser.idle(20);
    }

    @Test
    public void theDetailShowsTheCardsCityAndTheComingDays() throws Exception {
        Activity detail = weatherDetail();
        RecyclerView days = detail.findViewById(R.id.my_recycler_view);
        // The adapter is set only once the forecast has arrived, so it is awaited before being
        // counted.
        AppUser.await(() -> days.getAdapter() != null);
        assertEquals("Delhi", text(detail, R.id.cityTV));
        assertEquals("31", text(detail, R.id.temp));
        assertEquals(4, days.getAdapter().getItemCount()); // five days asked for, from tomorrow
    }

    @Test
    public void anotherCityShowsItsWeatherAnUnknownOneKeepsTheLast() throws Exception {
        Activity detail = weatherDetail();
        pickCity(detail, "Chennai");
        assertEquals("Chennai", text(detail, R.id.cityTV));
        assertEquals("29", text(detail, R.id.temp));
        pickCity(detail, "Atlantis");
        // After an unknown city the labels still show Chennai and 29, so a failed lookup leaves
        // the screen as it was.
        assertEquals("Chennai", text(detail, R.id.cityTV));
        assertEquals("29", text(detail, R.id.temp));
    }
}
