package app.config;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings of the live/VOD players.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * The Google Analytics tracking id of each channel (by the channel's key), registered when the
     * channel config is loaded (its ga_analytics_id).
     */
    public static final class TrackerConfig {
        /**
         * Guarded by the class lock of the synchronized methods.
         */
        private static final Map<String, TrackerConfig> configs = new HashMap<>();
        private final String trackingId;

        private TrackerConfig(String trackingId) {
            this.trackingId = trackingId;
        }

        /**
         * Replaces any earlier config under the same name.
         */
        public static synchronized void register(String name, String trackingId) {
            configs.put(name, new TrackerConfig(trackingId));
        }

        /** The channel's config; one without a tracking id when none was registered. */
        public static synchronized TrackerConfig get(String name) {
            // Never returns null. An unknown name gets a fresh config whose getTrackingId() is
            // null, and that config is not stored.
            TrackerConfig config = configs.get(name);
            return config != null ? config : new TrackerConfig(null);
        }

        public String getTrackingId() {
            return trackingId;
        }
    }
}
