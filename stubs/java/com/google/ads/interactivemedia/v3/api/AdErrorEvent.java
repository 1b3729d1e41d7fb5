/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.AdErrorEvent.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    AdError getError();
}
