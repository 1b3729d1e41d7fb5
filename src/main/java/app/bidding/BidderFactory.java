package app.bidding;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.core.model.AdRequest;

/**
 * The `BidderFactory` interface is responsible for creating instances of `Bidder` objects.
 *
 */
public interface BidderFactory<T extends Bid> {

    /**
     * Creates a new `Bidder` instance.
     *
     * @return A new instance of a `Bidder`, or `null` if unable to create one.
     */
    @Nullable
    Bidder<T> createBidder(@NonNull Context context, @NonNull BidParams params,
                            @NonNull AdRequest request);
}
