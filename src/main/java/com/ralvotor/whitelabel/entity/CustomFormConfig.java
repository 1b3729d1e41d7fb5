/*
 * Parses a custom form block into an on/off flag and a nested field set read from its fields
 * object.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomFormConfig {
    private boolean status;
    private CustomFormFields customFormFields;

    /**
     * A null object leaves status false and getCustomFormFields null; otherwise the field set is
     * always built, even when fields is missing.
     */
    public CustomFormConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Only the exact value 1 turns the flag on, so {"s":1} gives true while {"s":2} or a
            // missing s gives false.
            status = jsonObject.optInt("s") == 1;
            customFormFields = new CustomFormFields(jsonObject.optJSONObject("fields"));
        }
    }

    public boolean isStatus() {
        return status;
    }

    public CustomFormFields getCustomFormFields() {
        return customFormFields;
    }
}
