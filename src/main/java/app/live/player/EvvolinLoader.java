/*
 * Fetches one channel's config over HTTP on a background thread and stores it in the shared
 * SdkState map. It then sets the ready flag and posts every queued callback to the main looper.
 * prepare starts at most one fetch at a time, and runWhenReady either posts a callback at once or
 * queues it. release drops the queue, the stored configs and the claim of any fetch still running.
 * All state is static and guarded by the class lock, which the worker thread takes as well.
 */
package app.live.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.config.model.AppConfig;
import app.live.state.SdkState;

import com.google.gson.Gson;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads an Evvolin channel's config from the config's live-TV API ({@code <live_tv_api>/code/<channel>}, whose
 * {@code data} is the channel's {@link AppConfig}) into {@link SdkState#channelConfigs}, then runs what waits for it
 * on the main thread.
 */
public final class EvvolinLoader {
    private static final String TAG = "EvvolinLoader";
    /**
     * Callbacks queued by runWhenReady before the config is ready; they are posted in the order
     * they were added.
     */
    private static final List<Runnable> waiting = new ArrayList<>();
    /**
     * The thread whose result counts. A worker that finds another value here, such as null after
     * release, discards its result.
     */
    private static Thread loading;

    private EvvolinLoader() {
    }

    public static synchronized void prepare(Context context, String channelName) {
        // configReady is a single flag shared by all channels, so once any config is ready this
        // call does nothing until release.
        if (SdkState.configReady || loading != null) {
            return;
        }
        final String url = AppConfiguration.getInstance(context).platFormConfig.getLiveTvApi() + "/code/" + channelName;
        loading = new Thread(() -> {
            try {
                JSONObject response = new JSONObject(read(url));
                // Expects a body such as {"status": true, "data": {...}}. A missing or false
                // status leaves data null.
                JSONObject data = response.optBoolean("status") ? response.optJSONObject("data") : null;
                synchronized (EvvolinLoader.class) {
                    if (loading != Thread.currentThread()) {
                        return;
                    }
                    if (data != null) {
                        SdkState.channelConfigs.put(channelName, new Gson().fromJson(data.toString(), AppConfig.class));
                    }
                    // True only when the map now holds this channel, so a false status leaves the
                    // flag false and the queue waiting.
                    SdkState.configReady = SdkState.channelConfigs.containsKey(channelName);
                }
            } catch (Exception e) {
                // On a network or parse error the flag stays false and queued callbacks stay
                // queued. The claim is still cleared below, so a later prepare can retry.
                Log.e(TAG, "channel config of " + channelName + " not loaded: " + e);
            }
            synchronized (EvvolinLoader.class) {
                if (loading == Thread.currentThread()) {
                    loading = null;
                    if (SdkState.configReady) {
                        Handler main = new Handler(Looper.getMainLooper());
                        for (Runnable runnable : waiting) {
                            main.post(runnable);
                        }
                        waiting.clear();
                    }
                }
            }
        }, TAG);
        loading.start();
    }

    public static synchronized void runWhenReady(Runnable runnable) {
        if (SdkState.configReady) {
            // Always posts to the main looper and never runs inline, even when the config is
            // already ready.
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            waiting.add(runnable);
        }
    }

    public static synchronized void release() {
        loading = null;
        waiting.clear();
        SdkState.configReady = false;
        SdkState.channelConfigs.clear();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 15 seconds. An HTTP error status makes
        // getInputStream throw, and prepare's catch logs it.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
