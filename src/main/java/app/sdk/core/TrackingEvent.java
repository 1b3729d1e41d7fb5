package app.sdk.core;

/**
 * Tracking events for video playback: quartiles as well as skip, mute,
 * unmute, click, pause and resume.
 */
public enum TrackingEvent {
   /**
    * Progress constants are declared in playback order, from FIRST_QUARTILE to COMPLETE.
    */
   FIRST_QUARTILE,
   MID_POINT,
   THIRD_QUARTILE,
   COMPLETE,
   SKIPPED,
   MUTE,
   UNMUTE,
   CLICKED,
   PAUSE,
   RESUME
}
