package app.bidding;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * The returned map carries no nullability annotation, so callers cannot assume either way.
 */
public interface TargetingProvider {
    /**
     * Returns the targeting key-value pairs associated with the given {@link Bid}.
     *
     * @param bid The {@link Bid} used to inform the targeting.
     * @return A map of targeting keys and values.
     */
    Map<String, String> getTargeting(@NonNull Bid bid);
}
