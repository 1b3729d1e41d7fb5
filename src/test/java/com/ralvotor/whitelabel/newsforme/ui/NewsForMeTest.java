package com.ralvotor.whitelabel.newsforme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;
import com.ralvotor.whitelabel.weather.WeatherCard;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** News for Me with the stand-in site's sections: greetings, weather, horoscope and a category picked by remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // every section laid out at once
public class NewsForMeTest {

    private static void shownTexts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append('|').append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void showsItsSections() throws Exception {
        PublisherStandIn.start();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfiguration.getInstance(app).setAppConfigurationData(PublisherStandIn.siteConfig(System.getProperty(PublisherHost.PROPERTY)));
        // what the home screen keeps of the site's categories (RwPref AppConfig "menu"), the city chosen for the weather card
        try (InputStream in = new URL(Helper.buildCategoriesUrl(app)).openStream()) {
            RwPref menu = RwPref.getInstance(app, "AppConfig");
            menu.putString("menu", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            menu.apply();
        }
        Helper.putStringPref(app, WeatherCard.class.getName(), "CITY", "Chennai");
        // the publisher's remote config keeps category 101 for News for Me ("cat_<id>" = id)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("cat_101", "101"));

        // the feed loader is one per process: drop the one an earlier test made with its own (now gone) application
        java.lang.reflect.Field loader = com.ralvotor.whitelabel.mvp.CategoryFeedLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        NewsForMeActivity activity = Robolectric.buildActivity(NewsForMeActivity.class).setup().get();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 300 && !(texts.toString().contains("Chennai") && texts.toString().contains("Horoscope")
                && texts.toString().contains("Monsoon")); i++) {
            ((RecyclerView) activity.findViewById(R.id.recycler_view)).scrollToPosition(0); // the sections from the top, Top picks last
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            texts.setLength(0);
            shownTexts(activity.getWindow().getDecorView(), texts);
        }
        String shown = texts.toString();
        assertTrue(shown, shown.matches("(?s).*\\|Good (Morning|Afternoon|Evening|Night)!\\|.*"));
        assertTrue(shown, shown.contains("|Chennai|29|Rain|"));
        assertTrue(shown, shown.contains("|Today's Horoscope: Aries\nA bold start pays off at work."));
        NewsForMeFragment fragment = (NewsForMeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        NewsForMeSection topPicks = fragment.sections.get(fragment.sections.size() - 1);
        assertEquals("Top picks", topPicks.sectionDisplayNameAtSettings);
        assertEquals("101", topPicks.category.categoryId);
        assertEquals("Nation", topPicks.category.Name);
        assertTrue(shown, shown.contains("|Monsoon reaches the coast a week early|")); // a story of category 101 from listposts
    }
}
