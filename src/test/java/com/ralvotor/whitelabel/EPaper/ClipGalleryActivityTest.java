package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A title's clips list (the stand-in's two Chennai clips): tapping the second opens the gallery on it. */
@RunWith(RobolectricTestRunner.class)
public class ClipGalleryActivityTest {

    @Test
    public void aClipOpensInTheGallery() throws Exception {
        epaperSite();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ClipsListActivity.class)
                .putExtra("title_id", "101").putExtra("title", "The New Indian Express Chennai");
        ClipsListActivity clips = Robolectric.buildActivity(ClipsListActivity.class, list).setup().get();
        GridView grid = ((PullToRefreshGridView) clips.findViewById(R.id.gridview)).getRefreshableView();
        await(() -> grid.getAdapter() != null);
        assertEquals(2, clips.clips.size());
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(clips).getNextStartedActivity();
        assertEquals(ClipGalleryActivity.class.getName(), open.getComponent().getClassName());

        ClipGalleryActivity gallery = Robolectric.buildActivity(ClipGalleryActivity.class, open).setup().get();
        ViewPager pager = gallery.findViewById(R.id.clipPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("The New Indian Express Chennai", gallery.getSupportActionBar().getTitle().toString());
    }
}
