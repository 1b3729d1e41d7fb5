package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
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
        // Issues, grid visibility and expiry load separately, so all three are awaited.
        await(() -> page.recentIssues != null && recent.getVisibility() == View.VISIBLE && expiry.getText().length() > 0);
        assertEquals("The New Indian Express Chennai", ((TextView) page.findViewById(R.id.tv_publisher)).getText().toString());
        assertEquals("Dec 10, 2026", ((TextView) page.findViewById(R.id.tv_latest_title_date)).getText().toString());
        // Laid out so the grid has bound rows before their texts are read.
        List<String> issues = texts(layOut(page).findViewById(R.id.prevIssueGridView));
        // Only the two earlier issues count; the latest shows apart at the top.
        assertEquals(issues.toString(), 2, page.recentIssues.size());
        assertTrue(issues.toString(), issues.contains("Dec 09, 2026") && issues.contains("Dec 08, 2026"));
        assertEquals("Subscription expiry date : Nov 30, 2027", expiry.getText().toString());
    }

    /** a guest's title page offers the yearly digicase (list price 1999, 1499 before 18% GST, 1768 with it); its
     *  details show the list price struck through and the price with tax as the offer */
    @Test
    public void aDigicasesDetailsStrikeItsListPriceAndOfferItsPriceWithTax() throws Exception {
        TitleDescriptionActivity page = titlePage(epaperHome(null), "The New Indian Express Chennai");
        await(() -> layOut(page).findViewById(R.id.view_digicase_details_button) != null);
        click(page.findViewById(R.id.view_digicase_details_button));
        DigicaseActivity details = (DigicaseActivity) next(page);
        TextView price = details.findViewById(R.id.digicase_amount_text_view);
        await(() -> price.getText().length() > 0);
        // Worked: 1499 × 1.18 = 1768.82, shown as 1768, so the price with tax is cut to whole
        // rupees, not rounded.
        assertEquals("Price: \u20B91999 \u20B91768\n(including 18% GST)", price.getText().toString());
        Spanned text = (Spanned) price.getText();
        // Only the first strikethrough span is checked, and it must cover the list price with its
        // rupee sign; with no span the index throws.
        StrikethroughSpan struck = text.getSpans(0, text.length(), StrikethroughSpan.class)[0];
        assertEquals("\u20B91999", text.subSequence(text.getSpanStart(struck), text.getSpanEnd(struck)).toString());
    }
}
