package app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that hands the raw response body to the listener without decoding it.
 */
public class ByteArrayRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private Map<String, String> params;

    /**
     * Creates a new uncached request with the given method.
     *
     * @param method        the request {@link Method} to use
     * @param url           URL to fetch the bytes from
     * @param listener      Listener to receive the byte[] response
     * @param errorListener Error listener
     * @param params        POST parameters of the request
     */
    public ByteArrayRequest(int method, String url, Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        // Never cached, so every call goes to the network.
        setShouldCache(false);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes these into the body for POST and PUT. Null means no body.
        return params;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Map<String, String> headerMap = response.headers;
        // The body bytes are passed through unchanged. The cache headers are parsed even though
        // caching is off.
        return Response.success(response.data,
                HttpHeaderParser.parseCacheHeaders(response));
    }
}
