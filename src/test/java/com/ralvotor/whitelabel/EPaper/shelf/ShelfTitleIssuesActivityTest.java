package com.ralvotor.whitelabel.EPaper.shelf;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** My shelf: a shelf title's issues for the stand-in's reader sk-reader-1, who bought two Chennai issues of three. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTitleIssuesActivityTest {

    @Test
    public void aShelfTitleListsTheIssuesTheReaderHolds() throws Exception {
        epaperSite();
        new UserPrefs(RuntimeEnvironment.getApplication()).setSessionKey("sk-reader-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShelfTitleIssuesActivity.class)
                .putExtra("title_id", "101").putExtra("title_name", "The New Indian Express Chennai").putExtra("title_type", "newspaper");
        ShelfTitleIssuesActivity shelf = Robolectric.buildActivity(ShelfTitleIssuesActivity.class, intent).setup().get();
        GridView grid = shelf.findViewById(R.id.gvIssues);
        await(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        List<String> issues = texts(grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(issues.toString(), issues.contains("Chennai, 10 Dec 2026") && issues.contains("Chennai, 9 Dec 2026"));
        assertFalse(issues.toString(), issues.contains("Chennai, 8 Dec 2026"));
    }
}
