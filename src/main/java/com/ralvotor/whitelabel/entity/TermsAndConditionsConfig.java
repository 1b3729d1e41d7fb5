/*
 * Holds terms-and-privacy settings read from a JSON object. These are two on/off flags and six
 * strings: terms and policy URLs, a label, the "l_color" value, and the "wf_term" and "wf_privacy"
 * words. The constructor sets all eight fields through their setters; after that the class is
 * plain getters and setters.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class TermsAndConditionsConfig
{
    private String label;

    private boolean mandatoryField;

    private String policyUrl;

    private boolean status;

    private String termsUrl;

    private String wordForPrivacy;

    private String wordForTerm;

    private String lColor;

    public TermsAndConditionsConfig(JSONObject jsonObject)
    {
        // A null object leaves every string null and both flags false, whereas optString gives an
        // empty string for a missing key.
        if (jsonObject != null)
        {
            // Both flags are true only for the exact value 1; 0, other numbers, non-numeric values
            // and missing keys give false.
            setStatus(jsonObject.optInt("s") == 1);
            setMandatoryField(jsonObject.optInt("m") == 1);
            setlColor(jsonObject.optString("l_color"));
            setTermsUrl(jsonObject.optString("t_url"));
            setPolicyUrl(jsonObject.optString("p_url"));
            setLabel(jsonObject.optString("label"));
            setWordForTerm(jsonObject.optString("wf_term"));
            setWordForPrivacy(jsonObject.optString("wf_privacy"));
        }
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getPolicyUrl()
    {
        return this.policyUrl;
    }

    public String getTermsUrl()
    {
        return this.termsUrl;
    }

    public String getWordForPrivacy()
    {
        return this.wordForPrivacy;
    }

    public String getWordForTerm()
    {
        return this.wordForTerm;
    }

    /**
     * The getter and setter keep the field's lowercase-l spelling, getlColor and setlColor.
     */
    public String getlColor()
    {
        return this.lColor;
    }

    public boolean isMandatoryField()
    {
        return this.mandatoryField;
    }

    public boolean isStatus()
    {
        return this.status;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setMandatoryField(boolean mandatoryField)
    {
        this.mandatoryField = mandatoryField;
    }

    public void setPolicyUrl(String policyUrl)
    {
        this.policyUrl = policyUrl;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public void setTermsUrl(String termsUrl)
    {
        this.termsUrl = termsUrl;
    }

    public void setWordForPrivacy(String wordForPrivacy)
    {
        this.wordForPrivacy = wordForPrivacy;
    }

    public void setWordForTerm(String wordForTerm)
    {
        this.wordForTerm = wordForTerm;
    }

    public void setlColor(String lColor)
    {
        this.lColor = lColor;
    }
}
