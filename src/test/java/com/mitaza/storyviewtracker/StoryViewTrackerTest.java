package com.mitaza.storyviewtracker;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void aStoryReadFromTheHomeMakesItsCategoryFavoured() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Sport");
        AppUser.await(() -> AppUser.withText(AppUser.layOut(home), "India win the series decider") != null);
        View card = AppUser.withText(home.findViewById(R.id.pager), "India win the series decider");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        AppUser.click(card);
        AppUser.next(home);
        AppUser.await(() -> !AutoCategoryReceiver.Companion.getCategoryIds().isEmpty());
        assertEquals(Set.of("103"), AutoCategoryReceiver.Companion.getCategoryIds());
    }
}
