package app.bidding;

import androidx.annotation.Nullable;

/**
 * Combines bidder creation, creatives, targeting and bid choosing for one adapter.
 */
public interface BiddingAdapter<T extends Bid> extends BidderFactory<T>, CreativeFactory, 
        TargetingProvider, BidChooser<T> {
    /**
     * Returns a custom implementation of a bid selection mechanism, or {@code null}.
     *
     * @return A {@link BidSelector} implementation for this adapter, or {@code null}.
     */
    @Nullable
    BidSelector<T> getSelector();
}
