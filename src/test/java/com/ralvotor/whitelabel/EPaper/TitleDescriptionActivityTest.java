package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A title's page, from its card on the e-paper home, for the reader subscribed to it till 30 Nov 2027: its latest
 * issue on top, the earlier ones under recent issues, and the subscription's expiry date. */
@RunWith(RobolectricTestRunner.class)
public class TitleDescriptionActivityTest {

    @Test
    public void aTitlesPageShowsItsIssuesAndTheReadersSubscription() throws Exception {
        TitleDescriptionActivity page = titlePage(epaperHome(READER), "The New Indian Express Chennai");
        View recent = page.findViewById(R.id.prevIssueGridView);
        TextView expiry = page.findViewById(R.id.subscriptionPeriodTV);
        await(() -> page.recentIssues != null && recent.getVisibility() == View.VISIBLE && expiry.getText().length() > 0);
        assertEquals("The New Indian Express Chennai", ((TextView) page.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Dec 10, 2026", ((TextView) page.findViewById(R.id.tv_latest_title_date)).getText().toString());
        List<String> issues = texts(layOut(page).findViewById(R.id.prevIssueGridView));
        assertEquals(issues.toString(), 2, page.recentIssues.size());
        assertTrue(issues.toString(), issues.contains("Dec 09, 2026") && issues.contains("Dec 08, 2026"));
        assertEquals("Subscription expiry date : Nov 30, 2027", expiry.getText().toString());
    }
}
