/*
 * Stores a bidder's name and the callback that receives its results, so that concrete bidders only
 * need to implement bidding and then report through the protected listener.
 */
package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Abstract class providing a base implementation for a bidder.
 *
 */
public abstract class AbstractBidder<T extends Bid> implements Bidder<T> {

    private String bidderName;

    /**
     * This stays null until setListener is called, so subclasses must check it before reporting a
     * bid or an error.
     */
    @Nullable
    protected BidderCallback<T> listener;

    @Override
    public void setListener(@NonNull BidderCallback<T> listener) {

        this.listener = listener;
    }

    public String getBidderName() {
        return bidderName;
    }

    public void setBidderName(String name) {
        this.bidderName = name;
    }
}
