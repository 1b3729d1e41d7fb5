package app.sdk.core.creative;

/**
 * Provides the data a creative is rendered from.
 */
public interface CreativeRenderer {
}
