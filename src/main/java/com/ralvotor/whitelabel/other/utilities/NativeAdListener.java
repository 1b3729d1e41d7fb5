/*
 * Handles native ad request failures by logging the error code under the NativeAdLoader tag and
 * reporting it to analytics; clicks pass straight to the base AdListener.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import app.logging.Logger;

import com.google.android.gms.ads.AdListener;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;

class NativeAdListener extends AdListener {
    final Context context;

    NativeAdListener(NativeAdLoader loader, Context context) {
        this.context = context;
    }

    @Override
    public  void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        Logger.error(NativeAdLoader.class.getName(), "error code- " + errorCode);
        // The ad SDK's error code is forwarded unchanged as the tracker's last argument.
        AnalyticsTracker.getInstance(context).trackNativeAdError("native", 0, errorCode);


    }

    @Override
    public  void onAdClicked() {
        super.onAdClicked();
    }
}
