/*
 * Reaches settings through the home drawer and taps its rows by their visible text, following the
 * intent each tap starts. Notification switches are read back from freshly opened notification
 * screens, to show that a change persists. The feedback form is checked for its empty-message
 * toast and its success toast. The privacy row's intent is checked for the web view and a URL
 * built from the server host property.
 */
package com.ralvotor.whitelabel.commonActivites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.publisher.PublisherHost;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings from the home screen's drawer: notifications by category, feedback, the site's privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static Activity settings() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.drawer(home, "Settings");
        return AppUser.next(home);
    }

    /**
     * Clicks the view whose text matches row anywhere in the window and returns the intent that
     * the click started. Callers pass it to AppUser.open when they need the screen itself.
     */
    private static Intent tap(Activity settings, String row) throws Exception {
        AppUser.click(AppUser.withText(settings.getWindow().getDecorView(), row));
        return AppUser.started(settings);
    }

    /** the switch of the category's row in the notification settings, its list laid out */
    private static Switch categorySwitch(Activity notifications, String category) {
        // A RecyclerView creates row views only once laid out, so without this the loop below
        // would find no children.
        AppUser.layOut(notifications);
        RecyclerView rows = notifications.findViewById(R.id.categoryRV);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows currently bound as children are searched, so a category scrolled out of
            // view would end in the AssertionError even though it exists.
            if (AppUser.withText(rows.getChildAt(i), category) != null) return rows.getChildAt(i).findViewById(R.id.item_iconIV);
        }
        throw new AssertionError("no notification row for " + category);
    }

    @Test
    public void aCategorysNotificationsSwitchedOffStayOff() throws Exception {
        Activity settings = settings();
        Switch nation = categorySwitch(AppUser.open(tap(settings, "Notifications")), "Nation");
        assertTrue(nation.isChecked());
        nation.performClick(); // a switch toggles itself; it has no click listener of its own
        // Each tap opens a new notifications screen. The two reads therefore reflect stored state,
        // and they check that the change stuck and touched only Nation, not World.
        assertTrue(categorySwitch(AppUser.open(tap(settings, "Notifications")), "World").isChecked());
        assertFalse(categorySwitch(AppUser.open(tap(settings, "Notifications")), "Nation").isChecked());
    }

    @Test
    public void feedbackAsksForAMessageThenSendsIt() throws Exception {
        Activity form = AppUser.open(tap(settings(), "Send feedback"));
        // Confirming with an empty message must be refused with a toast while the form stays open
        // for the second confirm.
        AppUser.click(form.findViewById(R.id.btnConfirm));
        assertEquals("Please enter feedback", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_message)).setText("More cricket scores, please");
        ((EditText) form.findViewById(R.id.et_email)).setText("reader@newsapp.example");
        ((EditText) form.findViewById(R.id.et_phone)).setText("9876543210");
        AppUser.click(form.findViewById(R.id.btnConfirm));
        assertEquals("Your feedback is submitted.", ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the form closed itself after a successful send.
        assertTrue(form.isFinishing());
    }

    @Test
    public void thePrivacyPolicyOpensInTheWebView() throws Exception {
        Intent page = tap(settings(), "Privacy policy");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected URL is the configured server host plus a fixed path, so it follows whatever
        // PublisherHost.PROPERTY holds at run time.
        assertEquals(System.getProperty(PublisherHost.PROPERTY) + "/pages/privacy.html", page.getStringExtra("url"));
    }
}
