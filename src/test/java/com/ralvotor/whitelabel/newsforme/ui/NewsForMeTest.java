package com.ralvotor.whitelabel.newsforme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** News for Me from the home screen's drawer, with the stand-in site's sections: greetings, weather, horoscope, photo stories (the gallery videos) and a category picked by remote config. */
@RunWith(RobolectricTestRunner.class)
public class NewsForMeTest {

    /**
     * Collects the text of every shown TextView, depth first, each prefixed with '|'. A view that
     * is not shown cuts off its whole subtree, so text that is laid out but hidden never counts.
     * The '|' marks let the assertions match whole texts.
     */
    private static void shownTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append('|').append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void showsItsSections() throws Exception {
        // the publisher's remote config keeps category 101 for News for Me ("cat_<id>" = id)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("cat_101", "101"));
        // the feed loader is one per process: drop the one an earlier test made with its own (now gone) application
        java.lang.reflect.Field loader = com.ralvotor.whitelabel.mvp.CategoryFeedLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        // The field is static, so null is the target object, and setAccessible above lets a
        // private field be written.
        loader.set(null, null);
        AppUser.home(); // the first start keeps the site's categories
        Activity home = AppUser.next(AppUser.launch()); // at the next, the reader is in News for Me's audience
        RuntimeEnvironment.setQualifiers("h2000dp"); // a tall screen: every section laid out at once
        AppUser.drawer(home, "News For Me");
        NewsForMeActivity activity = (NewsForMeActivity) AppUser.next(home);
        StringBuilder texts = new StringBuilder();
        // Up to 300 rounds of one idle tick each, ending once all four markers are shown. The
        // sections fill in at different times, so one pass could catch some of them empty.
        for (int i = 0; i < 300 && !(texts.toString().contains("Delhi") && texts.toString().contains("Horoscope")
                && texts.toString().contains("Monsoon") && texts.toString().contains("Photo stories")); i++) {
            ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(0); // the sections from the top, Top picks last
            AppUser.idle(1);
            // Each round is rebuilt from scratch, so the assertions see only the last pass.
            texts.setLength(0);
            shownTexts(activity.getWindow().getDecorView(), texts);
        }
        String shown = texts.toString();
        // (?s) lets '.' cross the newline inside the horoscope text. The greeting follows the time
        // of day the test runs, so any of the four is accepted.
        assertTrue(shown, shown.matches("(?s).*\\|Good (Morning|Afternoon|Evening|Night)!\\|.*"));
        assertTrue(shown, shown.contains("|Delhi|31|Haze|"));
        assertTrue(shown, shown.contains("|Today's Horoscope: Aries\nA bold start pays off at work."));
        assertTrue(shown, shown.contains("|Photo stories|") && shown.contains("|Chennai marathon in a minute|")); // one of the site's gallery videos
        NewsForMeFragment fragment = (NewsForMeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Top picks is expected to be the last section, after the ones checked above.
        NewsForMeSection topPicks = fragment.sections.get(fragment.sections.size() - 1);
        assertEquals("Top picks", topPicks.sectionDisplayNameAtSettings);
        assertEquals("101", topPicks.category.categoryId);
        assertEquals("Nation", topPicks.category.Name);
        assertTrue(shown, shown.contains("|Monsoon reaches the coast a week early|")); // a story of category 101 from listposts
    }
}
