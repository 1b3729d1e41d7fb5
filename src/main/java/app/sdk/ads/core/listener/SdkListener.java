package app.sdk.ads.core.listener;

/**
 * A listener registered with the SDK through SdkManager.addListener.
 */
public interface SdkListener {
}
