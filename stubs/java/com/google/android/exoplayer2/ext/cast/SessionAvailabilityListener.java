// Stand-in for ExoPlayer's extension-cast (not served at 2.14.2): the listener CastPlayer tells of Cast sessions.
package com.google.android.exoplayer2.ext.cast;

public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
