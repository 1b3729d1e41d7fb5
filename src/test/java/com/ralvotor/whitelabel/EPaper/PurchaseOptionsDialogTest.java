/*
 * Opens the e-paper home as NEW_READER, goes to a title page and taps Buy on its first digicase.
 * It then tries both rows of the purchase sheet: the first must only raise a toast and leave the
 * read button at Preview, and the second must start CheckoutActivity with a url lacking
 * type=extend. Finally, My Shelf must still report no newspaper. purchaseSheet is called once per
 * row, so the second tap works on a freshly opened and laid out sheet.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.NEW_READER;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.drawer;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.epaperHome;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.texts;
import static com.ralvotor.whitelabel.EPaper.EpaperTestSupport.titlePage;
import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.layOut;
import static com.ralvotor.whitelabel.start.AppUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.EPaper.shelf.CheckoutActivity;
import com.ralvotor.whitelabel.newindianexpress.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying Chennai's yearly digicase from its title page, for a reader who holds none of its issues: the purchase sheet
 * lists Google checkout and Web checkout; Google checkout is unavailable on a phone without the Play Store, Web checkout
 * opens the publisher's checkout for a new purchase; neither puts an issue on her shelf by itself. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOptionsDialogTest {

    /** the rows of the purchase sheet the digicase's Buy opens, laid out as on a phone */
    private static RecyclerView purchaseSheet(TitleDescriptionActivity title) throws Exception {
        // layOut measures the title page at 1080x1920, so the digicase list has bound row 0 before
        // its Buy button is looked up.
        RecyclerView digicases = layOut(title).findViewById(R.id.digicaseRecyclerView);
        click(digicases.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.digicase_buy_button));
        List<Dialog> shown = ShadowDialog.getShownDialogs(); // the newest sheet, whatever the home behind asks meanwhile
        // Goes newest first and keeps only showing dialogs that contain optionsRV, so a prompt the
        // home opens meanwhile is skipped. The sheet is laid out before it is returned, so its
        // rows exist as children.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.optionsRV) != null) return layOut(shown.get(i)).findViewById(R.id.optionsRV);
        }
        throw new AssertionError("no purchase sheet");
    }

    @Test
    public void aCheckoutGrantsNothingByItself() throws Exception {
        HomeActivity epaper = epaperHome(NEW_READER);
        TitleDescriptionActivity title = titlePage(epaper, "The New Indian Express Chennai");
        Button read = title.findViewById(R.id.btn_pdf);
        // Waits until the digicases are visible and the read button says Preview, the state of a
        // reader who owns none of the issues. The later assertion that Preview is unchanged relies
        // on this starting point.
        await(() -> title.findViewById(R.id.digicaseRecyclerView).getVisibility() == View.VISIBLE && "Preview".contentEquals(read.getText()));

        RecyclerView options = purchaseSheet(title);
        // Counts children, not adapter items, because both rows must actually be laid out for the
        // getChildAt taps below. The texts go in the message to show what was there on failure.
        assertEquals(texts(options).toString(), 2, options.getChildCount());
        assertEquals("[Google checkout, Web checkout]", texts(options).toString());
        // The count is taken before the tap, so the await ends only on a toast raised by this tap
        // and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        click(options.getChildAt(0));
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertEquals("Preview", read.getText().toString());

        // A new sheet is opened for the second row instead of reusing the one the first tap was
        // made on.
        click(purchaseSheet(title).getChildAt(1));
        Intent checkout = started(title);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The url must carry no type=extend, because this checkout is a new purchase. The url
        // itself is the failure message.
        assertFalse(checkout.getStringExtra("url"), checkout.getStringExtra("url").contains("type=extend"));

        drawer(epaper, "My Shelf");
        // Await first, then assert: await gives up silently after 30 s, so it is the assertion
        // that fails, printing the screen's texts.
        await(() -> texts(layOut(epaper)).contains("No newspaper found"));
        assertTrue(texts(layOut(epaper)).toString(), texts(layOut(epaper)).contains("No newspaper found"));
    }
}
