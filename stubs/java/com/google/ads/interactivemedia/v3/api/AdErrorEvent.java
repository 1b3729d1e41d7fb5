// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served here), with only the members the app calls.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    AdError getError();
}
