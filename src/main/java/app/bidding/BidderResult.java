package app.bidding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.POBError;
import app.sdk.core.model.AdResponse;
import com.pubmatic.sdk.common.network.POBNetworkResult;

/**
 * Model class holding the result of a bidder: ad response, error and network result.
 */
public class BidderResult {

    /**
     * Raw type, so an AdResponse of any bid type can be stored without a cast.
     */
    @Nullable
    private AdResponse ad;

    /**
     * Every field starts null and each setter works on its own, so one result can hold an ad and
     * an error together.
     */
    @Nullable
    private POBError error;

    @Nullable
    private POBNetworkResult networkResult;

    /**
     * Returns the ad response associated with this bid result.
     *
     * @return AdResponse object or null.
     */
    @Nullable
    public AdResponse getAd() {
        return ad;
    }

    /**
     * Returns the error associated with this bid result.
     *
     * @return The error, or null.
     */
    @Nullable
    public POBError getError() {
        return error;
    }

    @Nullable
    public POBNetworkResult getNetworkResult() {
        return networkResult;
    }

    /**
     * Sets the ad response for this bid result.
     *
     * @param ad AdResponse object.
     */
    public void setAd(@Nullable AdResponse ad) {
        this.ad = ad;
    }

    /**
     * Sets the error for this bid result.
     *
     * @param error The error.
     */
    public void setError(@Nullable POBError error) {
        this.error = error;
    }

    public void setNetworkResult(@Nullable POBNetworkResult networkResult) {
        this.networkResult = networkResult;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels differ from the names in this class: the prefix reads POBBidderResult and ad
        // prints as adResponse.
        return "POBBidderResult{" +
                "adResponse=" + ad +
                ", error=" + error +
                ", networkResult=" + networkResult +
                '}';
    }
}
