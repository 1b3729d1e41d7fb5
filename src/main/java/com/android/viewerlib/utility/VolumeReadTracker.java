/*
 * Serializable holder of one volume's identifiers and read ratio that reports a "vol_read" event
 * to a tracking endpoint. create fills the fields. trackVolumeRead checks the session, ratio and
 * tracking setting, builds the form parameters and posts them through ApiClient with itself as the
 * callback. onError2 and onSuccess2 act only for the tag used in that post, and they only log the
 * outcome.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.viewerlib.ViewerSettings;
import com.android.viewerlib.api.Helper2;
import com.android.viewerlib.network.ApiCallback;
import com.android.viewerlib.network.ApiClient;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeReadTracker implements Serializable, ApiCallback{

    private static final long serialVersionUID = 1L;
    private String volumeId = "";
    private String titleId = "";
    private String pubId = "";
    private String volumeType = "";
    private String language = "";
    /**
     * Stays 0 for an instance built with the no-argument constructor, so trackVolumeRead returns
     * without posting.
     */
    private float readRatio = 0;

    public VolumeReadTracker() {
    }

    /**
     * Copies every argument into a new tracker; no value is checked here.
     */
    public static VolumeReadTracker create(final String volumeId, final String titleId, final String pubId,
                                           final String volumeType, final String language, final float readRatio) {
        VolumeReadTracker trackerObj = new VolumeReadTracker();

        trackerObj.volumeId = volumeId;
        trackerObj.titleId = titleId;
        trackerObj.pubId = pubId;
        trackerObj.volumeType = volumeType;
        trackerObj.language = language;
        trackerObj.readRatio = readRatio;

        return trackerObj;
    }

    public void trackVolumeRead(final Context context, final String pageNumber, final String pageKey) {
        String sessionId = Helper2.getSessionId(context);
        if (sessionId == null) {
            return;
        }

        // !(readRatio > 0) rejects zero, negative values and NaN, since NaN > 0 is false.
        if (!(readRatio > 0) || !ViewerSettings.getInstance().getTrackingEnabled()) {
            return;
        }

        ApiClient apiClient = new ApiClient(context, this);
        HashMap<String, String> params = new HashMap<>();

        // getPackageInfo can throw when the package name is not found; the catch then returns
        // without posting anything.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("event", "vol_read");
            params.put("page_key",pageKey);
            params.put("page_no",pageNumber);
            params.put("vol_id", volumeId);
            params.put("title_id", titleId);
            params.put("pub_id", pubId);
            params.put("vol_type", volumeType);
            params.put("language", language);
            // The session id from Helper2 is sent as the user id.
            params.put("user_id", sessionId);
            params.put("platform", "android");
            params.put("app_package", context.getPackageName());
            params.put("app_version", pInfo.versionName);
            params.put("institutional_reference",ViewerSettings.getInstance().getInstitutionReference());

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.d("infinite>>","Call to track volume ");
        // This tag must match the string checked in onError2 and onSuccess2, or the callbacks
        // ignore the response.
        apiClient.postRequest(com.ralvotor.whitelabel.publisher.PublisherHost.of("https://tracking.example/ntracker/track/dotrack"), "track.vol.read.volley.tag", params);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError2(VolleyError error, String tag) {
        if (tag.equalsIgnoreCase("track.vol.read.volley.tag")) {
            Log.d("infinite>>","Error in tracking volume read");
        }
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, String tag) {
        if (tag.equalsIgnoreCase("track.vol.read.volley.tag")) {
            try {
                // Success needs a "status" key that reads as true; a missing, false or null
                // response is logged as an error. A status that cannot be read as a boolean throws
                // JSONException, which is caught and ignored.
                if (jsonObject == null || !jsonObject.has("status") || !jsonObject.getBoolean("status")) {
                    Log.d("infinite>>","Error in tracking volume read");
                    return;
                } else {
                    Log.d("infinite>>","Volume read event tracked");

                }
            } catch (JSONException e) {
            }
        }
    }
}
