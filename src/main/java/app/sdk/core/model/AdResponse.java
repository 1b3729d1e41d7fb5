package app.sdk.core.model;

/**
 * The response to an ad request: the bids of type T that came back for it.
 */
public class AdResponse<T> {
}
