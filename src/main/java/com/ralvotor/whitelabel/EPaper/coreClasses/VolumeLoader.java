/*
 * Builds a list of EpaperTitle volumes from a JSON response with a status flag and a data array.
 * The response is either loaded by the Context constructor through JsonDataProvider or passed in
 * later through parseSingle or parseVolumes. Errors are logged or swallowed, and the list keeps
 * what was added before the failure.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import app.logging.Logger;
import com.ralvotor.whitelabel.EPaper.storage.JsonDataProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolumeLoader {

    public String TAG = "VolumeLoader";
    public ArrayList<EpaperTitle> volumes;
    private boolean status;

    /**
     * Any failure in loading or parsing is dropped silently, so callers see an empty volume list
     * rather than an exception.
     */
    public VolumeLoader(Context context, String codeToLoad) {
        try {
            volumes = new ArrayList<>();
            JsonDataProvider dataProvider = new JsonDataProvider(context, codeToLoad);
            String response = dataProvider.getData();
            parseResponse(response);
        } catch (Exception e) {

        }
    }

    public VolumeLoader() {

    }

    private void addVolume(JSONObject volObj) {
        try {
            EpaperTitle volume = new EpaperTitle(volObj);
            volumes.add(volume);
        } catch (Exception e) {
            Logger.debug("Category : parseCategoryJson :: Exception==" + e.toString());
        }
    }

    private void parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getBoolean("status");
            if (status) {
                volumes = new ArrayList<>();
                volumes = parseVolumes(jsonObject.getJSONArray("data"));
            }

        } catch (Exception e) {


        }
    }

    public ArrayList<EpaperTitle> getVolumes() {
        return volumes;
    }

    /**
     * Keeps only the first entry of the data array and replaces any earlier volumes; without a
     * data array the list is left empty.
     */
    public void parseSingle(JSONObject jsonObject) {
        try {
            volumes = new ArrayList<>();
            if (jsonObject.optJSONArray("data") != null)
                addVolume(jsonObject.optJSONArray("data").optJSONObject(0));
        } catch (Exception e) {
            Logger.debug(TAG, e.toString());
        }
    }

    /**
     * Appends to the volumes field through addVolume and returns that same list, so the field must
     * already exist, created by the Context constructor or parseSingle.
     */
    public ArrayList<EpaperTitle> parseVolumes(JSONArray volumesArr) throws Exception {
        try {
            for (int h = 0; h < volumesArr.length(); h++) {
                JSONObject titleObj = volumesArr.getJSONObject(h);
                addVolume(titleObj);
            }
        } catch (Exception e) {
            Logger.debug("Category : parseCategoryJson :: Exception==" + e.toString());
        }

        return volumes;

    }


}
