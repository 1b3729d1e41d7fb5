package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.await;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperSite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.android.viewerlib.activity.PdfViewerActivity;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A title's latest issue: Read opens it in the viewer for sk-reader-1, whose shelf holds it; a guest gets Preview. */
@RunWith(RobolectricTestRunner.class)
public class TitleReadOrPreviewTest {

    @Test
    public void theLatestIssueOpensForReadingOnlyFromTheShelf() throws Exception {
        epaperSite();
        new UserPrefs(RuntimeEnvironment.getApplication()).setSessionKey("sk-reader-1");
        Intent reader = open("Read");
        assertEquals(PdfViewerActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("5003", reader.getStringExtra("volume_id"));
        assertNull(reader.getStringExtra("readingmode"));

        new UserPrefs(RuntimeEnvironment.getApplication()).setSessionKey(null);
        Intent guest = open("Preview");
        assertEquals("5003", guest.getStringExtra("volume_id"));
        assertEquals("preview", guest.getStringExtra("readingmode"));
    }

    private static Intent open(String label) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleDescriptionActivity.class).putExtra("title_id", "101");
        TitleDescriptionActivity page = Robolectric.buildActivity(TitleDescriptionActivity.class, intent).setup().get();
        Button read = page.findViewById(R.id.btn_pdf);
        await(() -> page.recentIssues != null && label.equals(read.getText().toString()));
        assertEquals(label, read.getText().toString());
        read.performClick();
        return shadowOf(page).getNextStartedActivity();
    }
}
