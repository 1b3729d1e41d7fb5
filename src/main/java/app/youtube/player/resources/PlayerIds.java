/*
 * Holds one integer identifier for the player view.
 */
package app.youtube.player.resources;

public final class PlayerIds {
    public static final int ayp_youtube_player;

    static {
        ayp_youtube_player = 2131820545;
    }
}
