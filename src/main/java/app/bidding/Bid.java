package app.bidding;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

/**
 * Base interface used to represent a bid.
 */
public interface Bid {
    /**
     * Identifier of the {@link Bid}.
     */
    @Nullable
    String getId();

    /**
     * Priority of the {@link Bid}.
     */
    int getPriority();

    /**
     * The type of the {@link Bid}.
     */
    String getType();

    /**
     * Width of the ad represented by this {@link Bid}.
     */
    int getWidth();

    /**
     * Height of the ad represented by this {@link Bid}.
     */
    int getHeight();

    /**
     * Additional key-value data of the {@link Bid}.
     */
    @Nullable
    Map<String, String> getExtras();

    /**
     * Serializes the {@link Bid} object into a JSON representation.
     *
     * @return A {@link JSONObject} representing the current {@link Bid} object.
     */
    JSONObject toJson();

    /**
     * Creates a {@link Bid} instance with the specified width and height.
     *
     * @param width The desired width of the ad.
     * @param height The desired height of the ad.
     * @return A {@link Bid} with the specified size, or null.
     */
    @Nullable
    Bid withSize(int width, int height);

    /**
     * Determines if the {@link Bid} has expired.
     *
     * @return {@code true} if the {@link Bid} has expired, {@code false} otherwise.
     */
    boolean isExpired();
}
