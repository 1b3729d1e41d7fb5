package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;
import app.sdk.core.model.AdResponse;

/**
 * Passes an ad response or an error on to the bid loader through the listener set with
 * setListener.
 */
public interface AdLoadHandler<T extends Bid> {
    /**
     * Accepts null, so a handler can be given no response at all.
     */
    void setAdResponse(@Nullable AdResponse<T> adResponse);
    /**
     * Interface to pass the ad response and error to the bid loader.
     */
    interface AdLoadListener<T extends Bid> {

        /**
         * Callback method to pass a loaded ad response to the bid loader.
         * @param response The loaded ad response.
         */
        void onAdLoaded(@NonNull AdResponse<T> response);

        /**
         * Callback method to pass an error to the bid loader.
         * @param error The error that occurred.
         */
        void onAdError(@NonNull POBError error);
    }

    /**
     * Sets the listener for ad loading.
     *
     * @param listener The listener to be notified for ad loading.
     */
    void setListener(@Nullable AdLoadListener<T> listener);
}
