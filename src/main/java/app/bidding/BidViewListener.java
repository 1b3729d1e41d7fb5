/*
 * Receives ad view events on the main thread: loading, binding a view to its bid, clicks, close,
 * expand and collapse, playback progress and completion, and failures.
 */
package app.bidding;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;

/**
 * Listener for ad view events.
 */
@MainThread
public interface BidViewListener {

    void onLoad();

    void onClick();

    void onClose();

    void onExpand();

    void onCollapse();

    void onFailure(@NonNull POBError error);

    void onComplete();

    void onProgress(int time);

    void onBind(@NonNull View adView, @Nullable Bid bid);
}
