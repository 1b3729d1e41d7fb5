package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.MenuOptions;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.mvp.CategoryFeedLoader;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.publisher.PublisherStandIn;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** "Hide stories from this source" on a story's menu: the feed asks the stand-in only for the other sources. */
@RunWith(RobolectricTestRunner.class)
public class ShareSaveBottomSheetTest {

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void hidingASourceRemovesItsStoriesFromTheCategoryFeed() throws Exception {
        String server = PublisherStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // the loader is one per process: drop the one an earlier test made with its own (now gone) application
        java.lang.reflect.Field loader = CategoryFeedLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        AppConfiguration config = AppConfiguration.getInstance(app);
        config.setAppConfigurationData(PublisherStandIn.siteConfig(server));
        // the sources as the splash stores them
        RwPref.getInstance(app, "AppConfig").putString("source_data", get(AppConfiguration.SOURCE_API + config.websiteKey)).commit();
        String category = "103"; // stories 5006 (source 1), 5007 and 5013 (source 3)
        assertEquals(3, new JSONObject(get(CategoryFeedLoader.getInstance(app).buildUrl(category, 1, 20))).getJSONArray("data").length());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsStory story = new NewsStory();
        story.newsSourceId = "3";
        ShareSaveBottomSheet sheet = ShareSaveBottomSheet.Factory.create("feed", story, null, null);
        sheet.show(activity.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        sheet.onOptionClick(2, new MenuOptions(4, "Hide stories from Edex Live", 0));
        shadowOf(Looper.getMainLooper()).idle();

        String url = CategoryFeedLoader.getInstance(app).buildUrl(category, 1, 20);
        assertTrue(url, url.endsWith("/sources/1-2"));
        JSONArray feed = new JSONObject(get(url)).getJSONArray("data");
        assertEquals(1, feed.length());
        assertEquals("5006", feed.getJSONObject(0).getString("id"));
    }
}
