package app.sdk.core.creative;

/**
 * Renders a winning bid's creative.
 */
public interface Creative {
}
