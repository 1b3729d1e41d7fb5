/*
 * Callbacks for the app moving to the background or foreground.
 */
package app.sdk;

public interface LifecycleListener {
    void onBackground();
    void onForeground();
}
