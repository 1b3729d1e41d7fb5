/*
 * Hands a title-promotion push straight to the app's Firebase messaging service while the home
 * screen is open, then follows the screens it starts: a dialog activity showing the push's
 * message, the activity its View starts, and the title page that activity starts in turn, whose
 * publisher name must be Kochi's.
 */
package com.ralvotor.whitelabel.EPaper;

import static com.ralvotor.whitelabel.start.AppUser.await;
import static com.ralvotor.whitelabel.start.AppUser.click;
import static com.ralvotor.whitelabel.start.AppUser.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A title-promotion push for Kochi's edition (title 102), delivered as Firebase delivers it while the app is open: the
 * app shows it as its dialog, whose View opens the title's page. */
@RunWith(RobolectricTestRunner.class)
public class GoToTitleActivityTest {

    @Test
    public void aTitlePromotionPushOpensItsTitle() throws Exception {
        Activity home = AppUser.home();
        // The type key picks the title-promotion handling, message becomes the dialog's text, and
        // content carries title 102, which the last assertion ties to Kochi's page.
        RemoteMessage push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("type", "TITLE_PROMOTION")
                .addData("message", "Kochi's edition is out").addData("content", "102").addData("sent_on", "1765350000").build();
        // Robolectric builds and creates the service, and the test calls onMessageReceived itself,
        // as Firebase does for a push that arrives while the app is in the foreground.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(push);

        Activity dialog = next(home);
        assertEquals("Kochi's edition is out", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        click(dialog.findViewById(R.id.tv_dialog_view));
        // This in-between activity is not checked by type; the test only needs it to start the
        // title page.
        Activity goTo = next(dialog);
        TitleDescriptionActivity title = (TitleDescriptionActivity) next(goTo);
        TextView name = title.findViewById(R.id.tv_publisher);
        // The publisher name fills in after the page loads, so the test waits for any text before
        // comparing it exactly.
        await(() -> name.getText().length() > 0);
        assertEquals("The New Indian Express Kochi", name.getText().toString());
    }
}
