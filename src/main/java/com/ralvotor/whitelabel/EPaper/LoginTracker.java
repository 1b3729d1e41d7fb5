/*
 * Reports a title and volume read to a tracking endpoint. getInstance hands back one shared
 * tracker. trackLogin posts the title id, volume id and the publisher id held in
 * EpaperTitle.lastPid through ApiClient, then only logs the outcome. Nothing is reported back to
 * the caller.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.Context;

import app.logging.Logger;
import app.net.ApiClient;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.coreClasses.EpaperTitle;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginTracker {

    private final Context context;
    private final String logTag;
    /**
     * Created by the first getInstance call and kept for the life of the process, so it holds that
     * first context and its log tag.
     */
    private static LoginTracker instance;

    private LoginTracker(Context context) {
        this.context = context;
        // The tag comes from the first context's class name; an activity class named Reader gives
        // "Readertrack_login".
        this.logTag = context.getClass().getSimpleName() + "track_login";
    }

    /**
     * Not synchronized, and the context argument is ignored once an instance exists.
     */
    public static LoginTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LoginTracker(context);
        }
        return instance;
    }

    public void trackLogin(String title_Id, String volume_Id) {
        String trackingUrl = AppConfiguration.API_BASE_STAGING + "v2/track/loginread";
        HashMap<String, String> params = new HashMap<>();
        params.put("title_id", title_Id);
        params.put("volume_id", volume_Id);
        // Read from a static at call time, so the value currently held there is sent rather than
        // one looked up from title_Id.
        params.put("publisher_id", EpaperTitle.lastPid);
        Logger.debug(logTag, "paramsApi- " + params.toString());

        ApiClient apiClient1 = ApiClient.getInstance(context);
        apiClient1.postRequest(trackingUrl, params, new ApiClient.ResponseListener() {
            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    Logger.error(logTag, "ralvotor track api failed- " + error.getMessage());
                } else {
                    Logger.error(logTag, "ralvotor track api failed");
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    Logger.debug(logTag, "$response- " + response);
                    // optBoolean yields false when "status" is missing or not a boolean, so such
                    // replies take the failure branch.
                    if (response.optBoolean("status")) {
                        Logger.error(logTag, "ralvotor track api sucsess");
                    } else {
                        Logger.error(logTag, "ralvotor track api failed");
                    }

                } else {
                    Logger.error(logTag, "ralvotor track api failed");

                }
            }
        });

    }
}
