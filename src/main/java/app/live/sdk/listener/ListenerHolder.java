package app.live.sdk.listener;

/** Holds the host app's listener of the live-TV screen, if it set one. */
public final class ListenerHolder {

    /** The live-TV screen's life and picture-in-picture, beside the player's events it passes on. */
    public interface PlaybackListener extends PlayerEventListener {
        void onActivityCreated();
        void onActivityDestroyed();
        void onActivityPaused();
        void onActivityResumed();
        void onPipEntered();
        void onPipExited();
    }

    /**
     * One holder per process. The listener stays until it is replaced; setting null removes it.
     */
    private static final ListenerHolder instance = new ListenerHolder();
    private PlaybackListener listener;

    public static ListenerHolder getInstance() {
        return instance;
    }

    /**
     * Null when the host app has set none.
     */
    public PlaybackListener getListener() {
        return listener;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
}
