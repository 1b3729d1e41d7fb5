package com.ralvotor.whitelabel.mvvm.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.view.ids.ViewIds;

import com.ralvotor.whitelabel.EPaper.PurchaseOptionsDialog;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import com.ralvotor.whitelabel.start.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app subscription of the stand-in's site (its plans in the config's "subs"), from the home's invitation. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionGateTest {

    /** Subscribe, the monthly plan's Continue to pay, sign-in as a reader who is no subscriber (the stand-in's Meena): Google
     *  checkout, the payment choice she taps, is unavailable on a phone without the Play Store, so she stays no subscriber */
    @Test
    public void aReaderWithNoCheckoutToPayStaysNoSubscriber() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        // The home opens with the subscription invitation as its latest dialog.
        AppUser.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // "Subscribe"
        AppSubscriptionActivity plans = (AppSubscriptionActivity) AppUser.next(home);
        // The first plan shown is the monthly one, priced from the config's subs.
        assertEquals("Pay Rs 99", ((TextView) plans.findViewById(R.id.planPriceTextView)).getText().toString());

        AppUser.click(plans.findViewById(R.id.continueToPayButton));
        Activity login = AppUser.next(plans);
        ((EditText) login.findViewById(R.id.et_email)).setText("meena@newsapp.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("m33na-pass");
        AppUser.click(login.findViewById(R.id.btn_register));
        // The login screen closes itself after sign-in. Robolectric does not deliver activity
        // results on its own, so the result is handed to the plans screen here.
        AppUser.await(login::isFinishing);
        AppUser.returnResult(login, plans);

        // The payment choices are a dialog fragment, tagged with its class's simple name.
        PurchaseOptionsDialog payment = (PurchaseOptionsDialog) plans.getSupportFragmentManager()
                .findFragmentByTag(PurchaseOptionsDialog.class.getSimpleName());
        RecyclerView options = AppUser.layOut(payment.requireDialog()).findViewById(ViewIds.optionsRV);
        // The label's parent, the whole row, is what gets clicked.
        AppUser.click((View) AppUser.withText(options, "Google checkout").getParent());
        AppUser.idle(10);
        // With no Play Store the checkout never starts, so the subscriber flag stays false.
        assertFalse(new UserPrefs(plans).isActiveSubscriber());
    }
}
