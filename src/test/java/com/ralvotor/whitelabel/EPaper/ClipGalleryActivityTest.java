/*
 * Opens a free title's page with no reader, waits for its recent issues, and follows its clips
 * button into the clips list, the gallery and the issue page. Each screen is taken with next from
 * the one that started it. Each list or pager is checked only after its adapter is set and its
 * rows are laid out. The clicked position carries through: item 1 in the grid becomes item 1 in
 * the gallery's pager.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.menu;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A free title's clips (the stand-in's two clips of Kochi's 10 Dec issue), from its page's clips list: tapping the
 * second opens the gallery on it, and the gallery's Info opens the page of the clip's issue. */
@RunWith(RobolectricTestRunner.class)
public class ClipGalleryActivityTest {

    @Test
    public void aClipOpensInTheGalleryAndItsInfoOpensItsIssue() throws Exception {
        // null is passed for the reader, since the title is free.
        TitleDescriptionActivity title = titlePage(epaperHome(null), "The New Indian Express Kochi");
        // Waits until the title's recent issues have loaded before tapping the clips button.
        await(() -> title.recentIssues != null);
        click(title.findViewById(R.id.btn_loadmoreclips));
        ClipsListActivity clips = (ClipsListActivity) next(title);
        // The pull-to-refresh wrapper holds the GridView whose adapter and children are used
        // below.
        GridView grid = ((PullToRefreshGridView) clips.findViewById(R.id.gridview)).getRefreshableView();
        await(() -> grid.getAdapter() != null);
        assertEquals(2, clips.clips.size());
        layOut(clips);
        // Position 1 with id 1 acts as a tap on the second clip, whose child exists only after the
        // layout above.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ClipGalleryActivity gallery = (ClipGalleryActivity) next(clips);
        ViewPager pager = gallery.findViewById(R.id.clipPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The gallery opens at the tapped clip, not the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("The New Indian Express Kochi", gallery.getSupportActionBar().getTitle().toString());

        menu(gallery, "Info");
        VolumeDescriptionActivity issue = (VolumeDescriptionActivity) next(gallery);
        // The issue page receives the clip's volume as an EpaperTitle extra, and its volume id
        // identifies the issue.
        assertEquals("5101", ((EpaperTitle) issue.getIntent().getSerializableExtra("productObj")).getVolumeId());
        assertEquals("The New Indian Express Kochi", ((TextView) issue.findViewById(R.id.tv_productTitle)).getText().toString());
    }
}
