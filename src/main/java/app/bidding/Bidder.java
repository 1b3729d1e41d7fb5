package app.bidding;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The `Bidder` interface defines the contract that any bidder implementation must adhere to.
 * This includes methods for setting up the bidder, starting the bidding and returning the
 * bid results.
 */
public interface Bidder<T extends Bid> {

    /**
     * Sets the callback listener for the bidder.
     *
     * @param listener The listener that will be notified of bid results.
     */
    void setListener(BidderCallback<T> listener);

    /**
     * Must never return null, even before any bid has been received.
     */
    @NonNull
    Map<String, BidderResult> getBids();

    /**
     * Results arrive through the listener set with setListener, not as a return value.
     */
    void startBidding();

    /**
     * Destroys the bidder
     */
    void destroy();
}
