/*
 * Shows a smart-size banner ad inside a caller-supplied layout that starts hidden. The constructor
 * stores the context and hides the container. loadBannerAd checks the viewer setting and builds an
 * AdView with the configured unit id. It attaches a listener that reveals the container and
 * records an analytics event once an ad arrives, builds a request that marks test devices on
 * debuggable builds, then starts loading and adds the view.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * This class is used to display banner ads
 * after creating ad view ,adRequest is created. and it is assigned to ad view.
 */

public class BannerAdLoader {
	private final Context context;
	private final RelativeLayout adContainer;

	public BannerAdLoader(final Context context,
			final RelativeLayout adLayout) {
		this.context = context;
		this.adContainer = adLayout;
		// Kept GONE so no empty slot shows; only onAdLoaded makes it VISIBLE.
		adContainer.setVisibility(View.GONE);
	}

	/**
	 * Loads the banner ads into the advertising view
	 */
	public void loadBannerAd() {
		Log.d("arl: MyBannerAd: ", "getBannerAd");
		// When banners are off the method returns before any view exists, so the container stays
		// hidden.
		if (!ViewerSettings.getInstance().getShowBannerAd()) {
			Log.d("arl: MyBannerAd: ",
					"banner ads are switched off.returning....");
			return;
		}
		AdView adView = new AdView(context);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(ViewerSettings.getInstance().getBannerAdId());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("arl: MyBannerAd: ", "onAdFailedToLoad");
				String reason = "Google onFailedToReceiveAd" + " (" + errorCode
						+ ")";
				try {
					Helper2.trackEvent(context, "Ads-BANNER", "failed", "", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdLoaded() {
				Log.d("arl: MyBannerAd: ", "onAdLoaded");
				adContainer.setVisibility(View.VISIBLE);
				try {
					Helper2.trackEvent(context, "Ads-BANNER", "displayed", "", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		AdRequest adRequest = null;
		// Debuggable builds add this device's ANDROID_ID as a test device so the request gets test
		// ads; other builds send a plain request.
		if (Helper2.isDebuggable(context)) {
			Log.d("arl: MyBannerAd: ", "ad isDebuggable");
			AdRequest.Builder builder = new AdRequest.Builder();
			builder.addTestDevice("YOUR_TEST_DEVICE_ID");
			String deviceID = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			builder.addTestDevice(deviceID);
			adRequest = builder.build();
		} else {
			Log.d("arl: MyBannerAd: ", "ad Live");
			adRequest = new AdRequest.Builder().build();
		}
		Log.d("arl: MyBannerAd: ", "ad ending");
		adView.loadAd(adRequest);
		// Each call adds a new AdView, so calling twice leaves two banners in the container.
		adContainer.addView(adView);
	}
}
