package com.ralvotor.whitelabel.EPaper.desgin.grid;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The e-paper home against the stand-in's collection (sites/2718281828/epaper.json). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void theHomeShowsTheCollectionsSectionsAndTitleCards() throws Exception {
        epaperSite();
        // not made visible: the drawer's font icons need the Iconify AAR's assets, which the build doesn't carry
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().resume().get();
        await(() -> home.findViewById(R.id.homeEpaperRV) != null);
        View titles = home.findViewById(R.id.homeEpaperRV);
        await(() -> {
            titles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            titles.layout(0, 0, 1080, 4000);
            return texts(titles).contains("The New Indian Express Chennai");
        });
        List<String> texts = texts(titles);
        assertTrue(texts.toString(), texts.contains("The New Indian Express Chennai"));
        assertTrue(texts.toString(), texts.contains("The New Indian Express Kochi"));
        // the collection's sections head their cards; a card dates its latest issue
        int section = texts.indexOf("Main editions");
        assertTrue(texts.toString(), section >= 0 && section < texts.indexOf("The New Indian Express Chennai"));
        assertTrue(texts.toString(), texts.indexOf("Magazines") > texts.indexOf("The New Indian Express Kochi"));
        assertTrue(texts.toString(), texts.contains("Dec 10, 2026"));
    }
}
