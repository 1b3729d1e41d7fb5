package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.sdk.core.model.AdRequest;
import com.pubmatic.sdk.common.network.c_2;
import com.pubmatic.sdk.common.network.g_2;

public interface BidChooser<T extends Bid> {

    @Nullable
    g_2 chooseBid(@NonNull List<T> bids, @NonNull AdRequest request, @NonNull c_2 params);
}
