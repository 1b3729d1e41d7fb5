/*
 * Builds the four input fields and the submit button of a custom form from one JSON object. Each
 * part reads its own nested object by key, so parts missing from the JSON still come out as
 * objects with default values.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class CustomFormFields {
    private final Field name;
    private final Field mobile;
    private final Field location;
    private final Field email;
    private final SubmitButton submitButton;

    public CustomFormFields(JSONObject jsonObject) {
        // A null argument becomes an empty object, so every getter below returns a non-null Field
        // or SubmitButton.
        JSONObject fields = jsonObject != null ? jsonObject : new JSONObject();
        name = new Field(fields.optJSONObject("name"));
        mobile = new Field(fields.optJSONObject("mobile"));
        location = new Field(fields.optJSONObject("location"));
        email = new Field(fields.optJSONObject("email"));
        submitButton = new SubmitButton(fields.optJSONObject("submit"));
    }

    public Field getName() {
        return name;
    }

    public Field getMobile() {
        return mobile;
    }

    public Field getLocation() {
        return location;
    }

    public Field getEmail() {
        return email;
    }

    public SubmitButton getSubmitButton() {
        return submitButton;
    }

    /**
     * Describes one form input; without its JSON object it stays switched off, optional and with
     * an empty label.
     */
    public static class Field {
        private boolean status;
        private boolean mandatory;
        private String label = "";

        public Field(JSONObject jsonObject) {
            if (jsonObject != null) {
                // Example: {"s":1,"m":0,"label":"Name"} gives status true, mandatory false and
                // label "Name"; only 1 counts as true for either flag.
                status = jsonObject.optInt("s") == 1;
                mandatory = jsonObject.optInt("m") == 1;
                label = jsonObject.optString("label");
            }
        }

        public boolean isStatus() {
            return status;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Holds the submit button's colours as strings taken straight from the JSON.
     */
    public static class SubmitButton {
        private String backgroundColor;
        private String textColor;

        public SubmitButton(JSONObject jsonObject) {
            if (jsonObject != null) {
                // The null fallback means getBackgroundColor returns null whenever bg is absent,
                // so callers must handle null.
                backgroundColor = jsonObject.optString("bg", null);
                // The white fallback applies only when the submit object exists; with a null
                // object both colours stay null.
                textColor = jsonObject.optString("fc", "#FFFFFF");
            }
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }
    }
}
