/*
 * Calls the tracker's trackCategory with an id, a name and an event name, then reads Analytics'
 * recorded events. It shows how those arguments become the event's name and its cat_id and
 * cat_name parameters.
 */
package com.ralvotor.whitelabel.other.helper;

import static org.junit.Assert.assertEquals;

import app.events.tracking.Analytics;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tracked event reaches the publisher's event log with its parameters. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void aTrackedEventReachesTheEventLogWithItsParameters() {
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).trackCategory("103", "Nation", "category_tap");
        List<Analytics.Event> events = Analytics.getEvents();
        // Takes the newest event, since other code in the same process may have logged earlier
        // ones.
        Analytics.Event last = events.get(events.size() - 1);
        assertEquals("category_tap", last.name);
        assertEquals("103", last.params.get("cat_id"));
        assertEquals("Nation", last.params.get("cat_name"));
    }
}
