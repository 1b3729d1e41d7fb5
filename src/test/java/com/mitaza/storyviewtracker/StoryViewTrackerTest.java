package com.mitaza.storyviewtracker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import app.sync.AutoCategoryReceiver;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The story-view tracker on site 2718281828 (auto_notification: favoured at 50% of the stories read), fed by the story screen. */
@RunWith(RobolectricTestRunner.class)
public class StoryViewTrackerTest {

    /** two stories of Sport read from the home, which is paused meanwhile (its sync receiver unregistered, nobody hears the
     *  tracker); back on the home, the tracker's first sync reaches it and Sport is subscribed */
    @Test
    public void storiesReadFromTheHomeMakeTheirCategorySubscribedBackOnTheHome() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Sport");
        AppUser.await(() -> AppUser.withText(AppUser.layOut(home), "India win the series decider") != null);
        // The card's label is not clickable itself, so this climbs to the nearest ancestor that
        // has a click listener.
        View card = AppUser.withText(home.findViewById(R.id.pager), "India win the series decider");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        AppUser.click(card);
        Activity story = AppUser.next(home);
        // The home stays paused while the story screen is on top, so the tracker's sync has no
        // receiver to reach yet.
        AppUser.swipe(story, story.findViewById(R.id.storyDetailPager)); // the next story of Sport
        AppUser.await(() -> AppUser.withText(AppUser.layOut(story), "Full text of story 5007.") != null);
        // No category may arrive before returning; one here would mean the paused home still heard
        // the tracker.
        assertEquals(Set.of(), AutoCategoryReceiver.Companion.getCategoryIds());
        AppUser.back(story, home);
        // The sync reaches the home only after it resumes, so wait for it before comparing the
        // set.
        AppUser.await(() -> !AutoCategoryReceiver.Companion.getCategoryIds().isEmpty());
        assertEquals(Set.of("103"), AutoCategoryReceiver.Companion.getCategoryIds());
    }
}
