package app.bidding;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The extras may be null, so callers must handle a missing map.
 */
public interface ExtrasProvider {

    /**
     * Returns the provided {@code extras}.
     *
     * @return {@code Map<String, String>} of extras
     */
    @Nullable
    Map<String, String> getExtras();
}
