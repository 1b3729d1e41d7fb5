package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.NEW_READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.idle;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static com.ralvotor.whitelabel.start.AppUser.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A reader signed in without Chennai's issues, who has not filled the site's custom form: Chennai's page offers its
 * yearly digicase and lists its issues under "more"; the 9 Dec issue's page asks for the custom form before reading,
 * which refuses an empty name, and once it is in, the issue opens as a preview (2 of its 3 pages). */
@RunWith(RobolectricTestRunner.class)
public class CustomFormActivityTest {

    @Test
    public void aNewReaderPreviewsAnIssueOfTheIssueListOnceHerCustomFormIsIn() throws Exception {
        TitleDescriptionActivity title = titlePage(epaperHome(NEW_READER), "The New Indian Express Chennai");
        View digicases = title.findViewById(R.id.digicaseRecyclerView);
        await(() -> digicases.getVisibility() == View.VISIBLE);
        // On failure, the message lists every text on the page.
        assertTrue(texts(layOut(title)).toString(), texts(digicases).contains("Chennai yearly"));
        click(title.findViewById(R.id.btn_loadmore));
        VolumeListActivity list = (VolumeListActivity) next(title);
        GridView issues = list.findViewById(R.id.gvIssues);
        // Waits for all three issues so that row() can find the one it taps.
        await(() -> issues.getCount() == 3);
        layOut(list);
        row(issues, "Dec 09, 2026");

        VolumeDescriptionActivity issue = (VolumeDescriptionActivity) next(list);
        Button read = issue.findViewById(R.id.iv_read);
        // "Preview", because this reader holds none of Chennai's issues.
        await(() -> "Preview".contentEquals(read.getText()));
        click(read);
        CustomFormActivity form = (CustomFormActivity) next(issue);
        Spinner gifts = form.findViewById(R.id.giftsListSpinner);
        await(() -> gifts.getAdapter() != null);
        layOut(form); // the gift list picks its first title as it is laid out
        // Lets the spinner's selection settle before the form is submitted.
        idle(2);
        ((EditText) form.findViewById(R.id.mobileNumberET)).setText("9988776655");
        // Submitted with a mobile number but no name, to reach the name check.
        click(form.findViewById(R.id.submitButton));
        assertEquals("Name cannot be empty.", ShadowToast.getTextOfLatestToast());
        // A refusal leaves the form open.
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.firstNameET)).setText("Meena Iyer");
        click(form.findViewById(R.id.submitButton));
        // The form finishes only once it has been accepted.
        await(form::isFinishing);

        // The same button, now that the form is in, opens the viewer instead of the form.
        click(read);
        PdfViewerActivity viewer = (PdfViewerActivity) next(issue);
        await(() -> viewer.getPageCount() > 0);
        assertEquals("5002", viewer.getIntent().getStringExtra("volume_id"));
        // A preview: 2 of the issue's 3 pages.
        assertEquals(2, viewer.getPageCount());
    }
}
