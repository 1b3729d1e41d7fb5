/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.AdsManager: plays the loaded
 * ads. The stand-in's ad is blank: start() reports it loaded, started and completed at once.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdsManager {
    private final List<AdEvent.AdEventListener> listeners = new ArrayList<>();
    private boolean destroyed;

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        listeners.add(listener);
    }

    public void removeAdEventListener(AdEvent.AdEventListener listener) {
        listeners.remove(listener);
    }

    public void init() {
        fire(AdEvent.AdEventType.LOADED);
    }

    public void start() {
        if (destroyed) return;
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        fire(AdEvent.AdEventType.STARTED);
        fire(AdEvent.AdEventType.COMPLETED);
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    public void destroy() {
        destroyed = true;
        listeners.clear();
    }

    private void fire(final AdEvent.AdEventType type) {
        AdEvent event = new AdEvent() {
            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Map<String, String> getAdData() {
                return Collections.emptyMap();
            }
        };
        for (AdEvent.AdEventListener listener : new ArrayList<>(listeners)) listener.onAdEvent(event);
    }
}
