package app.callback;

public interface ResultCallback<T> {

    /**
     * Called when the result is ready.
     */
    public void onResult(T result);
    
    /**
     * Errors arrive as a message string, not an exception.
     */
    public void onError(String error);

}
