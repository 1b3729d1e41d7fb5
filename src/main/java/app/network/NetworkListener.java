/*
 * Start and stop hooks that NetworkManager calls on every monitor it holds.
 */
package app.network;

public interface NetworkListener {
    void onStart();

    void onStop();
}
