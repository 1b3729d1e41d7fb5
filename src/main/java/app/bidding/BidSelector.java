package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

// Selects the best bid from a list of bids
public interface BidSelector<T extends Bid> {
    /**
     * Selects the best bid from a given list.
     *
     * @param bids The list of bids to select from.
     * @return The selected bid, or null if no bid is found.
     */
    @Nullable
    T selectBest(@NonNull List<T> bids);
}
