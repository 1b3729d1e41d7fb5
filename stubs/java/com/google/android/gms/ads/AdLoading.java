/*
 * Part of the Google Mobile Ads stand-in (not in the real SDK): what every stand-in ad does with a
 * request. No ad server can be reached, so a request for a non-empty ad unit "loads" a plain blank
 * ad, and a request without an ad unit fails with ERROR_CODE_INVALID_REQUEST, as the SDK reports it.
 * Results arrive on the main thread, after the call, as the SDK delivers them.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoading {
    private AdLoading() {
    }

    static void load(String adUnitId, AdRequest request, Runnable onLoaded, java.util.function.IntConsumer onFailed) {
        final boolean valid = adUnitId != null && !adUnitId.trim().isEmpty() && request != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                onLoaded.run();
            } else {
                onFailed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
