/*
 * Collects sign-on form settings from one JSON object. Each named sub-object (names, password
 * fields, OTP controls, redeem entry, signup button, brief description) is wrapped in a Fields
 * instance, and the "tc" sub-object in a TermsAndConditionsConfig. Only the constructor reads
 * JSON; the getters hand back the stored wrappers and the setters replace them. When the
 * constructor gets null, every reference stays null and changeId stays false, so callers need a
 * null check in that case.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SsoFields
{
    private Fields briefDescription;

    /**
     * The only plain flag here; it is true only when "is_change" equals 1.
     */
    private boolean changeId;

    private Fields confirmPassword;

    private Fields didNotReceiveOtp;

    private Fields firstName;

    private Fields forgotPassword;

    private Fields lastName;

    private Fields otp;

    private Fields password;

    private Fields redeemCoins;

    private Fields resendOtp;

    private Fields signupButton;

    private TermsAndConditionsConfig termsAndConditions;

    private Fields userName;

    public SsoFields(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            // optJSONObject returns null for a missing key or a non-object value, so each Fields
            // and the TermsAndConditionsConfig may receive null. A wrapper is still created and
            // stored, so with non-null input none of these getters returns null.
            setRedeemCoins(new Fields(jsonObject.optJSONObject("reedem")));
            setFirstName(new Fields(jsonObject.optJSONObject("f_name")));
            setLastName(new Fields(jsonObject.optJSONObject("l_name")));
            setUserName(new Fields(jsonObject.optJSONObject("user_name")));
            setPassword(new Fields(jsonObject.optJSONObject("pwd")));
            setConfirmPassword(new Fields(jsonObject.optJSONObject("c_pwd")));
            setSignupButton(new Fields(jsonObject.optJSONObject("s_btn")));
            setBriefDescription(new Fields(jsonObject.optJSONObject("b_desc")));
            // TermsAndConditionsConfig ignores a null argument and keeps its strings null and its
            // flags false.
            setTermsAndConditions(new TermsAndConditionsConfig(jsonObject.optJSONObject("tc")));
            setForgotPassword(new Fields(jsonObject.optJSONObject("f_pwd")));
            setOtp(new Fields(jsonObject.optJSONObject("otp")));
            setResendOtp(new Fields(jsonObject.optJSONObject("r_otp")));
            setDidNotReceiveOtp(new Fields(jsonObject.optJSONObject("did_not_otp")));
            // Any value other than 1, including a missing key, gives false.
            setChangeId(jsonObject.optInt("is_change") == 1);
        }
    }

    public Fields getBriefDescription()
    {
        return this.briefDescription;
    }

    public Fields getConfirmPassword()
    {
        return this.confirmPassword;
    }

    public Fields getDidNotReceiveOtp()
    {
        return this.didNotReceiveOtp;
    }

    public Fields getFirstName()
    {
        return this.firstName;
    }

    public Fields getForgotPassword()
    {
        return this.forgotPassword;
    }

    public Fields getLastName()
    {
        return this.lastName;
    }

    public Fields getOtp()
    {
        return this.otp;
    }

    public Fields getPassword()
    {
        return this.password;
    }

    public Fields getRedeemCoins()
    {
        return this.redeemCoins;
    }

    public Fields getResendOtp()
    {
        return this.resendOtp;
    }

    public Fields getSignupButton()
    {
        return this.signupButton;
    }

    /**
     * Non-null whenever the constructor received a non-null object, unless a later setter call
     * replaced it.
     */
    public TermsAndConditionsConfig getTermsAndConditions()
    {
        return this.termsAndConditions;
    }

    public Fields getUserName()
    {
        return this.userName;
    }

    /**
     * Reflects "is_change" equal to 1, or a later setChangeId call.
     */
    public boolean isChangeId()
    {
        return this.changeId;
    }

    public void setBriefDescription(Fields briefDescription)
    {
        this.briefDescription = briefDescription;
    }

    public void setChangeId(boolean changeId)
    {
        this.changeId = changeId;
    }

    public void setConfirmPassword(Fields confirmPassword)
    {
        this.confirmPassword = confirmPassword;
    }

    public void setDidNotReceiveOtp(Fields didNotReceiveOtp)
    {
        this.didNotReceiveOtp = didNotReceiveOtp;
    }

    public void setFirstName(Fields firstName)
    {
        this.firstName = firstName;
    }

    public void setForgotPassword(Fields forgotPassword)
    {
        this.forgotPassword = forgotPassword;
    }

    public void setLastName(Fields lastName)
    {
        this.lastName = lastName;
    }

    public void setOtp(Fields otp)
    {
        this.otp = otp;
    }

    public void setPassword(Fields password)
    {
        this.password = password;
    }

    public void setRedeemCoins(Fields redeemCoins)
    {
        this.redeemCoins = redeemCoins;
    }

    public void setResendOtp(Fields resendOtp)
    {
        this.resendOtp = resendOtp;
    }

    public void setSignupButton(Fields signupButton)
    {
        this.signupButton = signupButton;
    }

    public void setTermsAndConditions(TermsAndConditionsConfig termsAndConditions)
    {
        this.termsAndConditions = termsAndConditions;
    }

    public void setUserName(Fields userName)
    {
        this.userName = userName;
    }
}
