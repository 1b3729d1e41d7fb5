package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A title's page against the stand-in: its latest issue on top, the earlier ones under recent issues. */
@RunWith(RobolectricTestRunner.class)
public class TitleDescriptionActivityTest {

    @Test
    public void aTitlesPageShowsItsLatestIssueAndItsRecentIssues() throws Exception {
        epaperSite();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleDescriptionActivity.class).putExtra("title_id", "101");
        TitleDescriptionActivity page = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        View recent = page.findViewById(R.id.prevIssueGridView);
        await(() -> page.recentIssues != null && recent.getVisibility() == View.VISIBLE);
        assertEquals("The New Indian Express Chennai", ((TextView) page.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Dec 10, 2026", ((TextView) page.findViewById(R.id.tv_latest_title_date)).getText().toString());
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recent.layout(0, 0, 1080, recent.getMeasuredHeight());
        List<String> issues = texts(recent);
        assertEquals(issues.toString(), 2, page.recentIssues.size());
        assertTrue(issues.toString(), issues.contains("Dec 09, 2026") && issues.contains("Dec 08, 2026"));
    }
}
