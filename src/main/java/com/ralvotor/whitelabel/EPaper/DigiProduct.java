package com.ralvotor.whitelabel.EPaper;

import org.json.JSONObject;

/** One entry of the digicase renew list (v2/digicase/getrenewlist): the digicase id and whether it has expired. */
public class DigiProduct {
    public String digiId;
    public boolean expired;

    public DigiProduct(JSONObject json) {
        // Absent keys give an empty id and false rather than an exception.
        digiId = json.optString("digicase_id");
        expired = json.optBoolean("expired");
    }

    public String getDigiId() {
        return digiId;
    }
}
