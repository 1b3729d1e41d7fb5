/*
 * Shows the subscription dialog only when the app subscription feature and its dialog settings are
 * both present and enabled in the platform configuration.
 */
package com.ralvotor.whitelabel.other.utilities;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.SubscriptionDialogConfig;
import com.ralvotor.whitelabel.mvvm.subscription.SubscriptionDialog;

public class SubscriptionDialogLauncher {
    /**
     * The activity argument is not kept; showSubscriptionDialog takes the activity again on each
     * call.
     */
    public SubscriptionDialogLauncher(AppCompatActivity activity) {
    }

    public void showSubscriptionDialog(AppCompatActivity activity) {
        AppSubscriptionConfig config=  AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.appSubscriptionConfig;
        if(config!=null && config.isStatus()) {
            SubscriptionDialogConfig dialogConfig =config.getSubscriptionDialogConfig();
                // The isFinishing check keeps the dialog fragment from being shown on an activity
                // that is already closing.
                if (dialogConfig!=null && dialogConfig.isStatus() && !activity.isFinishing()) {
                    SubscriptionDialog subscribeDialog = new SubscriptionDialog(activity, dialogConfig);

                    subscribeDialog.show(activity.getSupportFragmentManager(), SubscriptionDialog.class.getSimpleName());
                }
            
        }
    }


}
