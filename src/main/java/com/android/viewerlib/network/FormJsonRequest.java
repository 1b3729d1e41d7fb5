/*
 * Sends the given parameter map as a form-encoded body and parses the reply text into a
 * JSONObject. Volley calls getHeaders, getParams and getBodyContentType while building the
 * request, then parseNetworkResponse, and finally deliverResponse with the parsed object. Parse
 * failures become ParseError and reach the error listener passed to the constructor rather than
 * responseListener.
 */
package com.android.viewerlib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import com.android.viewerlib.api.Helper2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request whose response is parsed into a JSONObject.
 * This particular volley request is intended to post form data
 */
public class FormJsonRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> responseListener;
    /**
     * Returned as-is from getParams; Volley URL-encodes these pairs into the request body.
     */
    private Map<String, String> params;

    public FormJsonRequest(int method, String url, Map<String, String> params,
                           Response.Listener<JSONObject> responseListener,
                           Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.responseListener = responseListener;
        this.params = params;
    }

    @Override
    protected void deliverResponse(JSONObject object) {
        responseListener.onResponse(object);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/x-www-form-urlencoded");
        String userAgent = Helper2.getConstantValue();
        map.put("User-Agent", userAgent);
        return map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, so turning bytes into
            // text follows what the server declares.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed too, though postRequest turns caching off for these
            // requests.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
