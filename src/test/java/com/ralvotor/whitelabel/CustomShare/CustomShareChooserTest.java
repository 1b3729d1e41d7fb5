/*
 * Drives a fresh install, with the language at picker row 2, to a category of its menu tab, then
 * opens the first card's menu and its Share row. It checks that the app's own share sheet lists
 * exactly the one activity registered with the shadow package manager as taking ACTION_SEND. It
 * then checks that tapping that activity starts it with the story's link in EXTRA_TEXT. findGrid
 * and shownSheet dig the sheet's list out of whichever dialog is on top, so the test relies on the
 * sheet being the newest showing dialog that is not an AlertDialog.
 */
package com.ralvotor.whitelabel.CustomShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.start.AppUser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's own share sheet (the second site's config asks for it, not the phone's): a card's menu, Share. */
@RunWith(RobolectricTestRunner.class)
public class CustomShareChooserTest {

    /**
     * Depth-first search that returns the first RecyclerView in child order, the view itself
     * included. It returns null when the tree holds none, and the later getAdapter() call then
     * throws instead of failing an assertion.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** the sheet shown last (not the home's location prompt, which comes up 10 s after it opens), laid out on a phone-sized window */
    private static View shownSheet() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int last = shown.size() - 1;
        while (!shown.get(last).isShowing() || shown.get(last) instanceof android.app.AlertDialog) last--;
        View sheet = shown.get(last).getWindow().getDecorView();
        // The width is EXACTLY 1080 but the height is AT_MOST 1920, so the sheet takes its
        // content's height and the RecyclerView inside binds its rows before the test looks for
        // them.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
        return sheet;
    }

    @Test
    public void aCardsMenuSharesTheStoryWithTheAppTappedInTheSheet() throws Exception {
        MainActivityNewDesign home = AppUser.home(2);
        // the phone has a messaging app that takes what is shared
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.ShareActivity");
        // Both the activity and its filter must be registered. The filter (ACTION_SEND, the
        // DEFAULT category, any MIME type) is what lets a share intent resolve to it, so the grid
        // counts it as the single target asserted below.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter takesShares = new IntentFilter(Intent.ACTION_SEND);
        takesShares.addCategory(Intent.CATEGORY_DEFAULT);
        takesShares.addDataType("*/*");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(messenger, takesShares);

        AppUser.click(home.findViewById(R.id.bottom_navigation).findViewById(12)); // the Menu tab
        AppUser.row(home.findViewById(R.id.left_drawer_list_for_bottom_view), "Tamil Nadu");
        AppUser.frames(home);
        AppUser.click(home.findViewById(R.id.rightRL)); // the first card's menu
        // Kept to tell when the card menu has been replaced: the await below waits until a newer
        // dialog becomes the latest.
        Dialog options = ShadowDialog.getLatestDialog();
        View share = AppUser.withText(shownSheet(), "Share");
        while (!share.hasOnClickListeners()) share = (View) share.getParent();
        AppUser.click(share);
        AppUser.await(() -> ShadowDialog.getLatestDialog() != options);

        RecyclerView apps = findGrid(shownSheet());
        // Exactly one row, because only the activity registered above answers ACTION_SEND on this
        // shadow package manager.
        assertEquals(1, apps.getAdapter().getItemCount());
        AppUser.click(apps.findViewHolderForAdapterPosition(0).itemView);
        // started polls for up to 30 s for the Intent the home screen passed to startActivity, so
        // the tap on the row must launch from home, not from the dialog.
        Intent sent = AppUser.started(home);
        assertEquals(messenger, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.dinamani.example/"));
    }
}
