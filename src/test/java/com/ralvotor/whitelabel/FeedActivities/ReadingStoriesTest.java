package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.PersonalisedFeed.UserPersonalFeedActivity;
import com.ralvotor.whitelabel.audio.RecentReadStoryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.start.AppUser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Reading stories as a reader does, against the publisher stand-in (site nie-wk-2718): from home's drawer to a card's
 * story and its links, saved and recent stories, my feed's topics, search, listening, links from outside the app, the
 * site's fonts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingStoriesTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity screen, String text) {
        return shows(AppUser.layOut(screen), text);
    }

    /** waits up to 30 s for the screen to show text */
    private static void awaitShows(Activity screen, String text) throws InterruptedException {
        AppUser.await(() -> shows(screen, text));
        assertTrue(screen.getClass().getSimpleName() + " shows no " + text, shows(screen, text));
    }

    /** the view around text (laid out under root) that takes the tap: its first ancestor with a click listener */
    private static View tappable(View root, String text) {
        View view = AppUser.withText(root, text);
        while (view != null && !view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /** home's drawer, Sport (a category home: a carousel of its stories), its first card: the story screen */
    private static StoryDetailActivity sportStory(MainActivityNewDesign home) throws Exception {
        AppUser.drawer(home, "Sport");
        awaitShows(home, "India win the series decider");
        AppUser.click(tappable(home.findViewById(R.id.pager), "India win the series decider"));
        StoryDetailActivity story = (StoryDetailActivity) AppUser.next(home);
        awaitShows(story, "Full text of story 5006.");
        return story;
    }

    @Test
    public void aCardOpensItsStoryAndASwipeTheNextOne() throws Exception {
        StoryDetailActivity story = sportStory(AppUser.home());
        assertTrue(shows(story, "India win the series decider"));

        ViewPager pager = story.findViewById(R.id.storyDetailPager);
        AppUser.swipe(story, pager);
        assertEquals(1, pager.getCurrentItem());
        awaitShows(story, "Full text of story 5007.");
        assertTrue(shows(story, "Chess Olympiad: a gold for the young team"));
    }

    /** the story screen's Share, below the story as the site's story-detail theme asks, hands the story's link to the
     *  phone's share sheet */
    @Test
    public void theStoryScreensShareSendsTheStorysLink() throws Exception {
        StoryDetailActivity story = sportStory(AppUser.home());
        AppUser.click(story.findViewById(R.id.storyShare));
        Intent sheet = AppUser.started(story);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent share = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("India win the series decider\nhttps://newindianexpress.page.link/?link=" + Uri.encode("https://www.newsapp.example/sport/5006.html")
                + "&apn=com.ralvotor.whitelabel.newindianexpress", share.getStringExtra(Intent.EXTRA_TEXT)); // the site's link through page.link
    }

    /** a story's related story opens it; its tag lists the tag's stories, each opening its story */
    @Test
    public void aStorysRelatedStoryAndTagOpenTheirStories() throws Exception {
        StoryDetailActivity story = sportStory(AppUser.home());
        RecyclerView related = story.findViewById(R.id.relatedStories);
        AppUser.click(tappable(related, "Hockey league opens on Friday"));
        Activity relatedStory = AppUser.next(story);
        awaitShows(relatedStory, "Full text of story 5013.");

        AppUser.click(tappable(story.findViewById(R.id.storyTags), "#Sport"));
        StoryListFromTagsActivity tag = (StoryListFromTagsActivity) AppUser.next(story);
        awaitShows(tag, "Hockey league opens on Friday");
        assertEquals(3, tag.listView.getAdapter().getItemCount());
        assertTrue(shows(tag, "India win the series decider"));
        AppUser.click(tappable(tag.listView, "Chess Olympiad: a gold for the young team"));
        Activity tagStory = AppUser.next(tag);
        awaitShows(tagStory, "Full text of story 5007.");
    }

    /** saved from its screen, a story is listed among Saved Articles; Recent Stories lists the stories read, latest first */
    @Test
    public void aSavedStoryIsListedInSavedArticlesAndTheReadOnesInRecentStories() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        StoryDetailActivity story = sportStory(home);
        AppUser.click(story.findViewById(R.id.storyBookmark));
        AppUser.swipe(story, story.findViewById(R.id.storyDetailPager));
        story.onBackPressed();

        AppUser.drawer(home, "Saved Articles");
        Activity saved = AppUser.next(home);
        awaitShows(saved, "India win the series decider");
        assertFalse(shows(saved, "Chess Olympiad: a gold for the young team"));

        AppUser.drawer(home, "Recent Stories");
        RecentReadStoryActivity recent = (RecentReadStoryActivity) AppUser.next(home);
        RecyclerView list = AppUser.layOut(recent).findViewById(R.id.tagStoriesList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(0), "Chess Olympiad: a gold for the young team"));
        assertTrue(shows(list.getChildAt(1), "India win the series decider"));
    }

    /** Saved Articles, opened from the drawer once a Sport story is saved, with its card swiped */
    private static Activity savedCardSwiped() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        StoryDetailActivity story = sportStory(home);
        AppUser.click(story.findViewById(R.id.storyBookmark));
        story.onBackPressed();
        AppUser.drawer(home, "Saved Articles");
        Activity saved = AppUser.next(home);
        awaitShows(saved, "India win the series decider");
        RecyclerView list = saved.findViewById(R.id.itemsRecyclerView);
        View card = list.getChildAt(0);
        AppUser.swipe(saved, list, (card.getTop() + card.getBottom()) / 2f);
        return saved;
    }

    /** a card swiped off Saved Articles, its removal confirmed, is no longer saved */
    @Test
    public void aCardSwipedOffSavedArticlesIsNoLongerSaved() throws Exception {
        Activity saved = savedCardSwiped();
        AppUser.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(shows(saved, "India win the series decider"));
        assertFalse(FeedDatabaseHelper.getInstance(saved).isBookmarked("5006"));
    }

    /** a card swiped on Saved Articles whose removal the user backs out of (Back, not Cancel) comes back, still saved */
    @Test
    public void aSwipedSavedCardComesBackWhenTheRemovalIsBackedOutOf() throws Exception {
        Activity saved = savedCardSwiped();
        RecyclerView list = saved.findViewById(R.id.itemsRecyclerView);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        AppUser.idle(5);
        View title = AppUser.withText(AppUser.layOut(saved), "India win the series decider");
        while (title.getParent() != list) title = (View) title.getParent();
        assertEquals(0f, title.getTranslationX(), 0f);
        assertTrue(FeedDatabaseHelper.getInstance(saved).isBookmarked("5006"));
    }

    /** the drawer's topic picker lists every topic; My Feed then lists the stories of the topics chosen, no others, and so does the home's My Feed section */
    @Test
    public void myFeedListsTheStoriesOfTheTopicsChosen() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Choose your topics");
        View picker = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.categoriesRV) != null) picker = shown.getWindow().getDecorView();
        }
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        picker.layout(0, 0, 1080, picker.getMeasuredHeight());
        for (String topic : new String[]{"Nation", "Kerala", "World"}) assertTrue(topic, shows(picker, topic));
        for (String topic : new String[]{"Tamil Nadu", "Sport", "Entertainment"}) AppUser.click(tappable(picker, topic));
        AppUser.click(picker.findViewById(R.id.doneTV));

        UserPersonalFeedActivity myFeed = (UserPersonalFeedActivity) AppUser.next(home);
        RecyclerView list = myFeed.findViewById(R.id.latestStoriesRV);
        AppUser.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 6);
        assertEquals(6, list.getAdapter().getItemCount());
        Set<String> titles = new HashSet<>();
        for (int position = 0; position < 6; position++) {
            list.scrollToPosition(position);
            AppUser.layOut(myFeed);
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.featuredCellTitle)).getText().toString());
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("Chennai port clears record cargo", "India win the series decider",
                "Chess Olympiad: a gold for the young team", "Hockey league opens on Friday", "Review: a quiet film that stays",
                "Music festival returns to the beach")), titles);
        myFeed.onBackPressed(); // back home, its My Feed section's carousel shows them too
        View homeMyFeed = AppUser.homeCard(home, 42);
        awaitShows(home, "India win the series decider");
        assertTrue(shows(homeMyFeed, "Chennai port clears record cargo"));
    }

    /** My Feed's kept stories are cleared as the home opens more than three days after they were first kept; the three
     *  days then start again, so they are not cleared at every start after that */
    @Test
    public void myFeedsKeptStoriesAreClearedOnceInThreeDays() throws Exception {
        String fourDaysAgo = String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4));
        Helper.putStringPref(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "userPersonalisedTime", fourDaysAgo);
        AppUser.home();
        long kept = Long.parseLong(Helper.getPrefString(RuntimeEnvironment.getApplication(), MainActivityNewDesign.class.getName(), "userPersonalisedTime"));
        assertTrue(System.currentTimeMillis() - kept < TimeUnit.DAYS.toMillis(1));
    }

    @Test
    public void aSearchFromTheToolbarFindsTheStoriesHoldingTheWordOrSaysThereAreNone() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Search");
        SearchActivityNew search = (SearchActivityNew) AppUser.next(home);
        EditText field = search.findViewById(R.id.searchField);
        field.setText("metro");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitShows(search, "Kochi metro opens its new line");
        assertEquals(1, search.results.size());

        field.setText("quidditch");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitShows(search, "No stories found");
        assertEquals(0, search.results.size());
    }

    /** Popular's Listen reads the story on screen aloud, once the phone's text-to-speech engine (an English voice) is up,
     *  then each next story, and stops after the last */
    @Test
    public void listenReadsTheStoriesAloudAndStopsAfterTheLast() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.menu(home, "Popular");
        Activity popular = AppUser.next(home);
        AppUser.menu(popular, "Listen");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "IN"));
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Monsoon reaches the coast a week early...Summary of: Monsoon reaches the coast a week early",
                shadowOf(speech).getLastSpokenText());
        int stories = ((ViewPager) popular.findViewById(R.id.popularNewsViewPager)).getAdapter().getCount();
        // the engine's task by task (each story's end starts the next): a screen that never stops would hang an idle
        for (int i = 0; i < 500 && shadowOf(speech).getSpokenTextList().size() <= stories; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(stories, new HashSet<>(shadowOf(speech).getSpokenTextList()).size());
        assertEquals(stories, shadowOf(speech).getSpokenTextList().size());
    }

    /** a story's link on the site, and a page.link link to it (through the splash), open the story; a link to a story the
     *  site doesn't have opens the link's page in the app's web view */
    @Test
    public void aStoryLinkAndAPageLinkOpenTheStoryAndALinkToNoStoryItsPage() throws Exception {
        AppUser.home();
        Activity link = AppUser.openLink("https://www.newsapp.example/sport/5006.html");
        assertTrue(link instanceof DeepLinkActivity);
        Activity story = AppUser.next(link);
        awaitShows(story, "Full text of story 5006.");
        assertTrue(shows(story, "India win the series decider"));

        Activity splash = AppUser.openLink("https://newindianexpress.page.link/?link="
                + Uri.encode("https://www.newsapp.example/sport/5007.html"));
        Activity pageLinkStory = AppUser.next(AppUser.next(splash));
        awaitShows(pageLinkStory, "Full text of story 5007.");

        Activity missing = AppUser.next(AppUser.openLink("https://www.newsapp.example/sport/9999.html"));
        assertTrue(missing instanceof WebViewActivity);
        assertEquals("https://www.newsapp.example/sport/9999.html", missing.getIntent().getStringExtra("url"));
    }

    /** the fonts the site's config names (the stand-in serves DejaVu) are downloaded into the app's fonts folder */
    @Test
    public void theFontsTheSiteNamesAreDownloaded() throws Exception {
        AppUser.home();
        byte[] dejaVu = Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif-Bold.ttf"));
        File title = new File(Helper.getFontsDirectory(RuntimeEnvironment.getApplication()), NameConstant.tittleFontFileName);
        AppUser.await(() -> title.length() == dejaVu.length);
        assertArrayEquals(dejaVu, Files.readAllBytes(title.toPath()));
        assertTrue(new File(title.getParent(), NameConstant.descFontFileName).exists());
    }
}
