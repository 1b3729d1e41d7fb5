package com.ralvotor.whitelabel.mvvm.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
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

    /** Subscribe, the monthly plan's Continue to pay, sign-in as a reader who is no subscriber (the stand-in's Meena): the
     *  site offers no checkout (its payment options are off), so the payment choices list none and he stays no subscriber */
    @Test
    public void aReaderWithNoCheckoutToPayStaysNoSubscriber() throws Exception {
        MainActivityNewDesign home = AppUser.home();
        AppUser.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // "Subscribe"
        AppSubscriptionActivity plans = (AppSubscriptionActivity) AppUser.next(home);
        assertEquals("Pay Rs 99", ((TextView) plans.findViewById(R.id.planPriceTextView)).getText().toString());

        AppUser.click(plans.findViewById(R.id.continueToPayButton));
        Activity login = AppUser.next(plans);
        ((EditText) login.findViewById(R.id.et_email)).setText("meena@newsapp.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("m33na-pass");
        AppUser.click(login.findViewById(R.id.btn_register));
        AppUser.await(login::isFinishing);
        AppUser.returnResult(login, plans);

        PurchaseOptionsDialog payment = (PurchaseOptionsDialog) plans.getSupportFragmentManager()
                .findFragmentByTag(PurchaseOptionsDialog.class.getSimpleName());
        assertEquals(0, ((RecyclerView) payment.requireView().findViewById(ViewIds.optionsRV)).getAdapter().getItemCount());
        assertFalse(new UserPrefs(plans).isActiveSubscriber());
    }
}
