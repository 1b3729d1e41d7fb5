package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FeedAdapter;
import com.ralvotor.whitelabel.newindianexpress.R;

import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen the splash opens, against the publisher stand-in's site 2718281828. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewDesignTest {

    @Before
    public void startServer() throws Exception {
        PublisherStandIn.start();
    }

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static Intent homeIntent() throws InterruptedException {
        AppConfigSplashScreen splash = Robolectric.buildActivity(AppConfigSplashScreen.class).setup().get();
        for (int i = 0; i < 300; i++) {
            idle(1);
            Intent started = shadowOf(splash).getNextStartedActivity();
            if (started != null) return started;
        }
        return null;
    }

    /** a fresh install: the language picker lists the sites' languages; the first one's config opens its home */
    @Test
    public void theHomeScreenShowsTheSitesCategories() throws Exception {
        MainActivityNewDesign activity = AppUser.home();
        idle(30);
        ExpandableListAdapter drawer = ((ExpandableListView) activity.findViewById(R.id.left_drawer_list)).getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getGroupCount(); i++) {
            Object item = drawer.getGroup(i);
            names.add(item instanceof Category ? ((Category) item).Name : String.valueOf(item));
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Nation", "World", "Sport")));
    }

    /** World (102) has 21 stories in the stand-in: a page of 20 (the app's page size), then one on page 2 */
    @Test
    public void aCategoryPageListsItsStoriesAndLoadsTheNextPageOnScroll() throws Exception {
        MainActivityNewDesign activity = Robolectric.buildActivity(MainActivityNewDesign.class, homeIntent()).setup().get();
        CategoryFeedFragment page = CategoryFeedFragment.newForCategory(new Category("102", "World", "news", "", null, ""), true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.itemsRecyclerView);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getItemCount() < 20; i++) idle(1);
        int firstPage = adapter.getItemCount();
        assertEquals(20, firstPage);
        list.measure(0, 0); list.layout(0, 0, 480, 800);
        TextView title = list.getChildAt(0).findViewById(R.id.featuredCellTitle);
        assertEquals("Summit ends with a climate pledge", title.getText().toString());
        list.scrollBy(0, 100000);
        for (int i = 0; i < 100 && adapter.getItemCount() == firstPage; i++) idle(1);
        assertEquals(2, adapter.tabIndex);
        assertEquals(21, adapter.getItemCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ll_load_more).getVisibility());
    }
}
