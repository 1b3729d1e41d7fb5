package app.live.state;

import app.config.model.AppConfig;

import java.util.HashMap;
import java.util.Map;

/** Static state of the Evvolin live-TV stack: the channel configs the loader fetched, and the players' flags. */
public final class SdkState {
    /**
     * Plain HashMap. EvvolinLoader writes it from its loading thread while holding its class lock.
     */
    public static final Map<String, AppConfig> channelConfigs = new HashMap<>();
    /**
     * Volatile because the loader thread sets it and other threads read it.
     */
    public static volatile boolean configReady = false;
    public static Boolean appClosed = Boolean.FALSE;
    public static boolean playRequested = false;
    public static boolean skipLoader = false;
    public static boolean vodFullScreenClosed = false;

    public static final String notificationChannelId = "Evvolin_tech_ChannelId";
    public static final String ACTION_TOGGLE_PLAYBACK = "com.evvolin.audio.TOGGLE_PLAYBACK";
    public static final String ACTION_STOP = "com.evvolin.audio.STOP";

    private SdkState() {
    }
}
