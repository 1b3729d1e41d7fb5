/*
 * A Volley request that posts its params as a form-encoded body and parses the reply as one JSON
 * object. The constructor logs the URL. getHeaders adds the app key and any stored session key at
 * send time. parseNetworkResponse turns the bytes into a JSONObject, which deliverResponse passes
 * to the success listener.
 */
package app.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPrefs;
import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionJsonRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    private Context context ;

    public SessionJsonRequest(Context context,int method, String url, Map<String, String> params,
                              Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // This is a static flag shared by all Logger callers.
        Logger.loggingEnabled = Helper.isDebugBuild(context);
        Logger.debug("API_CALL" ,"post_request"+"- "+url);
        this.listener = reponseListener;
        this.params = params;
        this.context = context;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("User-Agent", Helper.getAppKey());
        // Matches getBodyContentType, so the header agrees with the way Volley encodes getParams.
        params.put("Content-Type", "application/x-www-form-urlencoded");
        String session_key = new UserPrefs(context).getSessionKey();
        if (session_key != null) {
            params.put("session-key", session_key);
        }
        return params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes this map into the body; a null or empty map sends no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the Content-Type header, or with Volley's default
            // charset when the header names none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError for the error listener, so a body that is not JSON
            // never reaches the success listener.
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
