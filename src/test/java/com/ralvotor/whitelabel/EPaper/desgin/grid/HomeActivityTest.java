package com.ralvotor.whitelabel.EPaper.desgin.grid;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Ignore("EPaperHomeFragment.onCreate loads assets/fonts/epapertitlefont.ttf: the tree has no src/main/assets and target/app.ap_ packs no assets")
    @Test
    public void theHomeListsTheStandInsTitles() throws Exception {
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
    }
}
