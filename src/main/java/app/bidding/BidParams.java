package app.bidding;

/**
 * Marker interface for the parameters passed when creating a bidder.
 */
public interface BidParams {
}
