/*
 * Declares the hook that runs an auction over a list of bids for an ad request and its auction
 * settings, returning a result or null.
 */
package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.sdk.core.model.AdRequest;
import com.pubmatic.sdk.common.network.POBAuctionParams;
import com.pubmatic.sdk.common.network.POBAuctionResult;

public interface BidChooser<T extends Bid> {

    @Nullable
    POBAuctionResult chooseBid(@NonNull List<T> bids, @NonNull AdRequest request, @NonNull POBAuctionParams params);
}
