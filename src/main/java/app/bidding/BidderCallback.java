package app.bidding;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBError;
import app.sdk.core.model.AdResponse;

/**
 * Callback interface for ad loading from the bidder.
 */
@MainThread
public interface BidderCallback<T extends Bid> {

    /**
     * Called when a bid has been successfully loaded for a bidder.
     *
     * @param bidder   The bidder that successfully fetched a bid.
     * @param response The response containing the bid.
     */
    void onBidLoaded(@NonNull Bidder<T> bidder, @NonNull AdResponse<T> response);

    /**
     * Called when an error occurs while fetching a bid from a bidder.
     *
     * @param bidder The bidder that encountered the error.
     * @param error  The encountered error.
     */
    void onBidFailed(@NonNull Bidder<T> bidder, @NonNull POBError error);
}
