/*
 * Lists the states a video player can be in.
 */
package app.youtube.player.state.model;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
}
