/*
 * Parses the form login section of a JSON config into top-level button data (status, label, icon,
 * color) and six nested sections: signup, skip, signup verification, forgot password, forgot
 * password OTP and login. Each section is built from its own sub-object. The inner classes are
 * non-static, so they exist only inside a FormLoginConfig, and only the JSON constructor creates
 * them.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class FormLoginConfig {
    private SignupConfig signupConfig;
    private SkipConfig skipConfig;
    private SignupVerificationConfig signupVerificationConfig;
    private ForgotPasswordConfig forgotPasswordConfig;
    private ForgotPasswordOtpConfig forgotPasswordOtpConfig;
    private LoginConfig loginConfig;
    private boolean status;
    private String label;
    private String icon;
    private String backgroundColor;

    /**
     * Leaves every section null and status false, so callers of the section getters must handle
     * null.
     */
    public FormLoginConfig() {

    }


    /**
     * A null object also leaves all sections null.
     */
    public FormLoginConfig(JSONObject object) {
        if (object != null) {
            this.setStatus(object.optInt("s")==1);
            this.setLabel(object.optString("b_label"));
            this.setIcon(object.optString("icon"));
            this.setBackgroundColor(object.optString("b_color"));
            // optJSONObject returns null when a key is missing or not an object, so each section
            // constructor receives null in that case.
            this.signupConfig = new SignupConfig(object.optJSONObject("signup"));
            this.skipConfig = new SkipConfig(object.optJSONObject("skip"));
            this.signupVerificationConfig = new SignupVerificationConfig(object.optJSONObject("v_signup"));
            this.forgotPasswordConfig = new ForgotPasswordConfig(object.optJSONObject("f_pwd"));
            this.forgotPasswordOtpConfig = new ForgotPasswordOtpConfig(object.optJSONObject("f_pwd_otp"));
            this.loginConfig = new LoginConfig((object.optJSONObject("login")));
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

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public SignupConfig getSignupConfig() {
        return signupConfig;
    }

    public SkipConfig getSkipConfig() {
        return skipConfig;
    }

    public SignupVerificationConfig getSignupVerificationConfig() {
        return signupVerificationConfig;
    }

    public ForgotPasswordConfig getForgotPasswordConfig() {
        return forgotPasswordConfig;
    }

    public ForgotPasswordOtpConfig getForgotPasswordOtpConfig() {
        return forgotPasswordOtpConfig;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    /**
     * Signup section: its field set and a tag line.
     */
    public class SignupConfig {
        private SsoFields signupFields;
        private String tag;


        /**
         * Unlike the other sections, a null object still gets field settings and a fixed default
         * tag text. Other sections leave their members null.
         */
        private SignupConfig(JSONObject object) {
            if (object != null) {
                this.signupFields = new SsoFields(object.optJSONObject("fields"));
                this.setTag(object.optString("tag"));
            } else {
                // Builds the field set from null, so getSsoFields never returns null for this
                // section.
                this.signupFields = new SsoFields(null);
                this.setTag("Enter your information below <![CDATA[<b>or signup</b>]]> with the social account");
            }
        }

        public SsoFields getSsoFields() {
            return signupFields;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }


    /**
     * Signup verification section: field set, title, message and status. The status accessors are
     * private, so only code inside FormLoginConfig can read them.
     */
    public class SignupVerificationConfig {
        private SsoFields signupVerificationFields;
        private String title;
        private String message;
        private boolean status;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getSignupVerificationFields() {
            return signupVerificationFields;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        /**
         * With a null object, fields, title and message stay null and status false.
         */
        private SignupVerificationConfig(JSONObject object) {
            if (object != null) {
                this.setStatus(object.optInt("s") == 1);
                this.signupVerificationFields = new SsoFields(object.optJSONObject("fields"));
                // The title comes from "t", the message from "msg".
                this.setTitle(object.optString("t"));
                this.setMessage(object.optString("msg"));
            }
        }
    }

    /**
     * Forgot password section: a field set and a status.
     */
    public class ForgotPasswordConfig {
        SsoFields forgotPasswordFields;
        private boolean status;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getForgotPasswordFields() {
            return forgotPasswordFields;
        }


        /**
         * With a null object, getForgotPasswordFields returns null.
         */
        private ForgotPasswordConfig(JSONObject object) {
            if (object != null) {
                this.setStatus(object.optInt("s") == 1);
                this.forgotPasswordFields = new SsoFields(object.optJSONObject("fields"));
            }
        }
    }

    /**
     * Forgot password OTP section. It uses the same "s", "fields", "t" and "msg" keys as signup
     * verification.
     */
    public class ForgotPasswordOtpConfig {
        SsoFields forgotPasswordOtpFields;
        private String title;
        private String message;
        private boolean status;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public SsoFields getForgotPasswordOtpFields() {
            return forgotPasswordOtpFields;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


        /**
         * With a null object, fields, title and message stay null.
         */
        private ForgotPasswordOtpConfig(JSONObject object) {
            if (object != null) {
                this.setStatus(object.optInt("s") == 1);
                this.forgotPasswordOtpFields = new SsoFields(object.optJSONObject("fields"));
                this.setTitle(object.optString("t"));
                this.setMessage(object.optString("msg"));
            }
        }
    }

    /**
     * Login section: field set, tag, title and status.
     */
    public class LoginConfig {
        SsoFields loginFields;
        private String tag;
        private String title;
        private boolean status;

        private boolean isStatus() {
            return status;
        }

        private void setStatus(boolean status) {
            this.status = status;
        }

        public SsoFields getLoginFields() {
            return loginFields;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * With a null object, loginFields, tag and title stay null. "t" supplies the title.
         */
        private LoginConfig(JSONObject object) {
            if (object != null) {
                this.setStatus(object.optInt("s") == 1);
                this.loginFields = new SsoFields(object.optJSONObject("fields"));
                this.setTag(object.optString("tag"));
                this.setTitle(object.optString("t"));
            }
        }
    }
}
