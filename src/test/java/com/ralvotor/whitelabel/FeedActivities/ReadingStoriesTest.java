package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading stories against the publisher stand-in (site nie-wk-2718): a story opened from a card or by id, saved stories, my feed, search, a deep link. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStoriesTest {

    private String server;

    @Before
    public void siteConfig() throws Exception {
        PublisherStandIn.start();
        server = System.getProperty(PublisherHost.PROPERTY);
        String config = PublisherStandIn.siteConfig(server);
        AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).setAppConfigurationData(config);
        // the tree ships no font assets: the story screen's text views take the fonts as the app keeps downloaded ones
        java.io.File fonts = new java.io.File(Helper.getFontsDirectory(RuntimeEnvironment.getApplication()));
        fonts.mkdirs();
        for (java.lang.reflect.Field f : com.ralvotor.whitelabel.entity.NameConstant.class.getFields()) {
            if (f.getName().endsWith("FileName")) new java.io.File(fonts, (String) f.get(null)).createNewFile();
        }
    }

    /** the stand-in's stories of a category as the home cards get them (lite: no body) */
    private ArrayList<NewsStory> cards() throws Exception {
        try (InputStream in = new URL(server + "/v3/post/listposts/token/nie-wk-2718/cid/101/page/1/record/10/object/lite").openStream()) {
            JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
            ArrayList<NewsStory> stories = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) stories.add(new NewsStory(data.getJSONObject(i)));
            return stories;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static StoryDetailActivity openStory(Intent intent, String title, String body) throws InterruptedException {
        assertEquals(StoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        StoryDetailActivity detail = Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
        await(() -> shows(detail, body));
        assertTrue(shows(detail, title));
        assertTrue(shows(detail, body));
        return detail;
    }

    @Test
    public void aCardOpensItsStoryWithTitleAndBodyAndSoDoesItsId() throws Exception {
        ArrayList<NewsStory> cards = cards();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        int kochi = 0;
        while (!cards.get(kochi).postId.equals("5002")) kochi++;
        Helper.openStoryDetail(home, cards, kochi, 2, null, 1, "test");
        openStory(awaitStarted(home), "Kochi metro opens its new line", "Full text of story 5002.");

        Helper.openStoryById(home, "5003", false, "", "test");
        openStory(awaitStarted(home), "Chennai port clears record cargo", "Full text of story 5003.");
    }

    @Test
    public void aSavedStoryIsListedAmongSavedStoriesAndGoneAfterRemoval() throws Exception {
        NewsStory story = cards().get(0);
        FeedDatabaseHelper bookmarks = FeedDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        bookmarks.addToBookmarked(story);
        assertTrue(bookmarks.isBookmarked(story.postId));
        // what the saved-stories screen lists
        assertEquals(story.title, bookmarks.getBookmarkedStories().get(0).title);

        bookmarks.removeBookmark(story.postId);
        assertFalse(bookmarks.isBookmarked(story.postId));
        assertTrue(bookmarks.getBookmarkedStories().isEmpty());
    }

    @Test
    public void aStorySavedFromItsScreenIsListedOnTheSavedStoriesScreen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Helper.openStoryById(home, "5003", false, "", "test");
        StoryDetailActivity detail = openStory(awaitStarted(home), "Chennai port clears record cargo", "Full text of story 5003.");
        detail.findViewById(R.id.storyBookmark).performClick();

        BookmarkedPostsActivity saved = Robolectric.buildActivity(BookmarkedPostsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(saved, "Chennai port clears record cargo"));
    }

    @Test
    public void myFeedListsTheStoriesOfTheChosenCategoriesOnly() throws Exception {
        // as the category picker (CategoryPreferenceDialog) keeps the reader's choice: sport (103) and review (104)
        Helper.putStringPref(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "preferCategory"
                + AppConfiguration.getInstance(RuntimeEnvironment.getApplication()).websiteId, "[103, 104]");
        UserPersonalFeedActivity myFeed = Robolectric.buildActivity(UserPersonalFeedActivity.class).setup().get();
        await(() -> shows(myFeed, "India win the series decider"));
        assertTrue(shows(myFeed, "India win the series decider"));
        // the five stories of sport and review (newest first), none of the others; the reader scrolls to the third
        RecyclerView list = myFeed.findViewById(R.id.latestStoriesRV);
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(myFeed, "Review: a quiet film that stays"));
        assertFalse(shows(myFeed, "Monsoon reaches the coast a week early"));
    }

    @Test
    public void aSearchFindsTheStoriesHoldingTheWord() throws Exception {
        SearchActivityNew search = Robolectric.buildActivity(SearchActivityNew.class).setup().get();
        search.search("metro");
        await(() -> search.resultsView.getAdapter() != null);
        assertEquals(1, search.results.size());
        assertEquals("5002", search.results.get(0).postId);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(search, "Kochi metro opens its new line"));
    }

    @Test
    public void aDeepLinkOpensItsStory() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsapp.example/sport/5006.html"));
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent story = awaitStarted(deepLink);
        assertNotNull(story);
        openStory(story, "India win the series decider", "Full text of story 5006.");
    }
}
