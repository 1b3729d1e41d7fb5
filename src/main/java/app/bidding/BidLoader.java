package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import com.pubmatic.sdk.common.POBError;
import app.sdk.core.model.AdResponse;

/**
 * Interface representing a mechanism for loading ad bids.
 * <p>
 * The {@code BidLoader} is responsible for initiating the ad bid loading process and handling
 * the callback for load results. Implementations should call back through {@link BidLoaderCallback}
 * with either a successfully loaded ad or an error.
 * </p>
 *
 * @param <T> the type of bid (must extend {@link Bid})
 */
public interface BidLoader<T extends Bid> {

    /**
     * Sets the callback to be invoked when the ad load completes or fails.
     *
     * @param callback the {@link BidLoaderCallback} to receive load results
     */
    void setCallback(@NonNull BidLoaderCallback<T> callback);

    /**
     * Loads an ad from a given JSON object.
     *
     * @param jsonObject the JSON object containing ad response data
     */
    void loadFromJson(@Nullable JSONObject jsonObject);

    /**
     * A callback interface for receiving the result of an ad load operation.
     *
     * @param <T> the type of bid (must extend {@link Bid})
     */
    interface BidLoaderCallback<T extends Bid> {

        /**
         * Called when an ad is successfully loaded.
         *
         * @param adResponse the loaded {@link AdResponse}
         */
        void onLoaded(@NonNull AdResponse<T> adResponse);

        /**
         * Called when ad loading fails.
         *
         * @param error the {@link POBError} describing the failure
         */
        void onError(@NonNull POBError error);
    }
}
