package app.bidding;

import com.pubmatic.sdk.common.network.POBHttpRequest;

/**
 * The {@code NetworkBuilder} interface provides a mechanism for constructing and returning
 * a network object.
 *
 */
public interface NetworkBuilder {

    /**
     * Builds and returns a network object.
     *
     * @return A configured network instance.
     */
    POBHttpRequest build();
}
