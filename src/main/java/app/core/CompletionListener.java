/*
 * Callback interface with one no-argument method, onComplete.
 */
package app.core;

public interface CompletionListener {

    public void onComplete();
}
