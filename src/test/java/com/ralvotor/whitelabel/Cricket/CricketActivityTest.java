/*
 * Reaches a match's scorecard the way a user would. The home's cricket card pager is stepped page
 * by page and tapped with synthetic touch events. Each intent the home starts is inspected until
 * it names the wanted match. The intent carries the whole match list plus an index, so the match
 * is found by looking up that index in the list. The scorecard is then opened from that intent,
 * and its team sections, rows and status line are checked after layout.
 */
package com.ralvotor.whitelabel.Cricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's cricket card: a match opens its scorecard (the stand-in's cricket.json, matches 9001 and 9002). */
@RunWith(RobolectricTestRunner.class)
public class CricketActivityTest {

    /** a tap on the card's match pager, where the finger goes down and up again */
    private static void tap(View pager) throws InterruptedException {
        // Both events share one down time, marking them as a single gesture. The up comes 50 ms
        // later, well short of a long press.
        long now = SystemClock.uptimeMillis();
        // The tap lands at the pager's centre, so whichever page is current receives it.
        float x = pager.getWidth() / 2f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the app time to handle the tap before the started intent is read.
        AppUser.idle(5);
    }

    /** the scorecard of the match, opened from the home's cricket card as a user swipes to it and taps it */
    private static Activity scorecard(String match) throws Exception {
        MainActivityNewDesign home = AppUser.home();
        View card = AppUser.homeCard(home, 29);
        ViewPager matches = card.findViewById(R.id.cricketViewPager);
        // Matches load asynchronously; stepping through an empty pager would try nothing.
        AppUser.await(() -> !(matches.getAdapter() == null || matches.getAdapter().getCount() == 0));
        Intent scorecard = null;
        // At most 10 pages are tried, and the loop stops as soon as a tap opens the wanted match.
        for (int page = 0; scorecard == null && page < 10; page++) { // swiped from match to match until this one
            matches.setCurrentItem(page);
            // Layout after setCurrentItem sizes the new page before tap reads the pager's width
            // and height.
            AppUser.layOut(home);
            tap(matches);
            Intent opened = AppUser.started(home);
            // The id comes from the list entry at the "index" extra. For example, index 1 of a
            // list holding 9001 then 9002 gives "9002".
            if (opened != null && match.equals(((CricketMatchItem) opened.getParcelableArrayListExtra("cricketAL")
                    .get(opened.getIntExtra("index", -1))).getId())) scorecard = opened;
        }
        assertNotNull("no match of the card opened match " + match, scorecard);
        // Only the intent of the matching tap is opened as an activity.
        return AppUser.open(scorecard);
    }

    @Test
    public void aCompletedMatchOnTheCricketCardOpensItsScorecard() throws Exception {
        Activity activity = scorecard("9001");
        AppUser.await(() -> ((TextView) activity.findViewById(R.id.team1NameTv)).getText().length() > 0);
        // Tapping team 1's header shows its batting rows, which the following checks read.
        AppUser.click(activity.findViewById(R.id.team1RL));
        AppUser.layOut(activity);
        RecyclerView team1 = activity.findViewById(R.id.team1RV);
        // Names are joined between bars, as "|R Sharma|S Gill|", so each check matches a whole
        // name rather than part of another.
        StringBuilder rows = new StringBuilder("|");
        // Only rows currently attached as children of the RecyclerView are read.
        for (int i = 0; i < team1.getChildCount(); i++) {
            rows.append(((TextView) team1.getChildAt(i).findViewById(R.id.nameTV)).getText()).append('|');
        }
        assertEquals(View.VISIBLE, team1.getVisibility());
        for (String batsman : new String[] {"R Sharma", "S Gill", "V Kohli", "S Iyer", "H Pandya"}) {
            assertTrue(rows.toString(), rows.toString().contains("|" + batsman + "|"));
        }
        assertEquals("India won by 12 runs", ((TextView) activity.findViewById(R.id.statusTV)).getText().toString());
    }

    /** live match 9002, where team2 (India) batted first: India's innings shows above Australia's, whose rows are open */
    @Test
    public void aLiveMatchShowsItsInningsInTheOrderTheyWereBatted() throws Exception {
        Activity activity = scorecard("9002");
        AppUser.await(() -> ((TextView) activity.findViewById(R.id.team2NameTV)).getText().length() > 0);
        AppUser.layOut(activity);
        View india = activity.findViewById(R.id.team2RL), australia = activity.findViewById(R.id.team1RL);
        View australiaRows = activity.findViewById(R.id.team1RV);
        assertEquals("India", ((TextView) activity.findViewById(R.id.team2NameTV)).getText().toString());
        assertEquals(View.VISIBLE, australiaRows.getVisibility());
        // India's header ends above Australia's header, which ends above Australia's rows,
        // matching the batting order.
        assertTrue(india.getBottom() <= australia.getTop() && australia.getBottom() <= australiaRows.getTop());
    }
}
