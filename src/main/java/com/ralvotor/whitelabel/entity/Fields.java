/*
 * Describes one form input field from JSON: whether it is shown and mandatory, which validations
 * apply, its colors, icon, regex, error text, length, minimum password length and input type.
 * Colors depend on the app theme at construction time.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class Fields {

    private boolean status;
    private String label;
    private String icon;
    private boolean mandatory;
    private boolean val_e;
    private boolean val_m;
    private boolean val_u;
    private String inputType;
    private String textColor;
    private String backgroundColor;
    private String errorMessage;
    private String regex;
    private int length;
    private int minCharacterPwd;

    public Fields(JSONObject object) {
        // A null object leaves every flag false, every string null, and both ints 0. That includes
        // minCharacterPwd, which is then 0 rather than 6.
        if (object != null) {
            // "s" and "m" count as true only when they equal 1.
            this.status = object.optInt("s") == 1;
            this.label = object.optString("label");
            this.mandatory = object.optInt("m") == 1;
            // These three flags back shouldValidateEmail, shouldValidateMobile and
            // shouldValidateUserName.
            this.setVal_e(object.optInt("val_e") == 1);
            this.setVal_m(object.optInt("val_m") == 1);
            this.setVal_u(object.optInt("val_u") == 1);
            this.icon = object.optString("icon");
            // Dark theme forces black background and white text and ignores "b_color" and
            // "t_color".
            if (Helper.getInstance().isDarkTheme(WhitelabelApplication.getInstance().getApplicationContext())) {
                this.setBackgroundColor("#000000");
                this.setTextColor("#FFFFFF");
            } else {
                this.setBackgroundColor(object.optString("b_color"));
                this.setTextColor(object.optString("t_color"));
            }
            // Defaults to 6 when "min_ch" is absent or not numeric.
            this.setMinCharacterPwd(object.optInt("min_ch",6));
            // optString yields "" for a missing key, so regex and error message are never null
            // when the object is non-null.
            this.setRegex(object.optString("regex"));
            this.setErrorMessage(object.optString("err_msg"));
            // 0 when "length" is absent.
            this.setLength(object.optInt("length"));
            // The JSON key "type" is what getInputType returns.
            this.setInputType(object.optString("type"));
        }
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Returns the "val_e" flag.
     */
    public boolean shouldValidateEmail() {
        return val_e;
    }

    public void setVal_e(boolean val_e) {
        this.val_e = val_e;
    }

    public boolean shouldValidateMobile() {
        return val_m;
    }

    public void setVal_m(boolean val_m) {
        this.val_m = val_m;
    }

    public boolean shouldValidateUserName() {
        return val_u;
    }

    public void setVal_u(boolean val_u) {
        this.val_u = val_u;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMinCharacterPwd() {
        return minCharacterPwd;
    }

    public void setMinCharacterPwd(int minCharacterPwd) {
        this.minCharacterPwd = minCharacterPwd;
    }
}
