// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served here), with only the members the app calls.
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    enum AdEventType { ALL_ADS_COMPLETED, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, LOADED, LOG, PAUSED, RESUMED, SKIPPED, STARTED, TAPPED }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    AdEventType getType();

    Map<String, String> getAdData();
}
