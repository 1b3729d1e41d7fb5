/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.AdEvent.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public interface AdEvent {
    enum AdEventType {
        ALL_ADS_COMPLETED, CLICKED, COMPLETED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, FIRST_QUARTILE,
        LOG, AD_BREAK_READY, MIDPOINT, PAUSED, RESUMED, SKIPPED, STARTED, TAPPED, THIRD_QUARTILE, LOADED, AD_PROGRESS
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    AdEventType getType();

    Map<String, String> getAdData();
}
