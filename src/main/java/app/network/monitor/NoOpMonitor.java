/*
 * Placeholder monitor whose start and stop do nothing, so no callback fires.
 */
package app.network.monitor;

import app.network.NetworkMonitor;

public class NoOpMonitor implements NetworkMonitor {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
