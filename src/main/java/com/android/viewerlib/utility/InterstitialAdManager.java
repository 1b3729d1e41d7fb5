package com.android.viewerlib.utility;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This class is used to display interstitial ads.
 * it would get ad response and display it when it is ready.
 */
public class InterstitialAdManager {
    /**
     * Tag used by every log call in this class.
     */
    private final static String TAG = "com.android.viewerlib.utility.g";
    private Activity activity;
    private Context context;

    /**
     * attributeSet is not kept. The activity serves as both activity and context.
     */
    public InterstitialAdManager(final Activity activity,
            final AttributeSet attributeSet) {
        this.activity = activity;
        this.context = activity;
    }

    public void release() {

    }

    /**
	 * Fetch a interstitial ad by given ad unit and test device ids.
	 * Also sets up the ad request Listener for various events such
	 * as failed to receive, loaded, etc.
	 * 
	 * @return	the instance of the created interstitial ad, or null if interstitial ads are switched off.
	 */
	public InterstitialAd loadInterstitialAd() {
        Logger.debugWithTag(TAG, "getInterstitialAd ");
        // The null returned here is accepted by showInterstitialAd2, which then returns without
        // showing.
        if(!ViewerSettings.getInstance().getShowInterstitialAd()){
            Logger.debugWithTag(TAG, "Interstitial ads are switched off.returning....");
            return null;
        }
		InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(ViewerSettings.getInstance().getInterstitialAdId());

		AdRequest adRequest = null;
		// Same rule as banner ads: debug builds add this device's ANDROID_ID as a test device.
		if (Helper2.isDebuggable(activity)) {
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addTestDevice("YOUR_TEST_DEVICE_ID");
			String deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			builder.addTestDevice(deviceID);
			adRequest = builder.build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}

		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Error code 3 gives the reason "onFailedToReceiveAd (3)".
				String reason = "onFailedToReceiveAd" + " (" + errorCode + ")";
				Log.d(TAG, "interstial onAdFailedToLoad  >>" + errorCode );
				Helper2.trackEvent(context,
						"Ads-INTERSTITIAL", "failed", reason, 0);
			}


			@Override
			public void onAdLoaded() {
				Helper2.trackEvent(context, "Ads-INTERSTITIAL", "loaded", "", 0);
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLeftApplication() {
			}
		});
		return interstitial;
	}
	public void showInterstitialAd2(InterstitialAd interstitial) {
		Logger.debugWithTag(TAG, "showInterstitialAd() ");
		if (interstitial == null) {
			Logger.debugWithTag(TAG, "showInterstitialAd() returning ");
			return;
		}
		// An ad that has not finished loading is skipped, not queued. The caller must call again
		// later. "displayed" is tracked only when show is called.
		if (interstitial.isLoaded()) {
			Logger.debugWithTag(TAG, "showInterstitialAd() ad loaded so showing now");
			interstitial.show();
			Helper2.trackEvent(context, "Ads-INTERSTITIAL", "displayed", "", 0);
		} else {
			Logger.debugWithTag(TAG, "showInterstitialAd() ad not loaded");
		}
	}
}
