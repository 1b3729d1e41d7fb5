// Stand-in for Firebase Remote Config's settings (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final long minimumFetchInterval;
    private final long fetchTimeout;

    private FirebaseRemoteConfigSettings(Builder b) {
        minimumFetchInterval = b.minimumFetchInterval;
        fetchTimeout = b.fetchTimeout;
    }

    public long getMinimumFetchIntervalInSeconds() { return minimumFetchInterval; }

    public long getFetchTimeoutInSeconds() { return fetchTimeout; }

    public static class Builder {
        private long minimumFetchInterval = 12 * 3600;
        private long fetchTimeout = 60;

        /**
         * Negative values are kept by both setters here, whereas Firebase's builder rejects them
         * with IllegalArgumentException.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchInterval = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeout = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
