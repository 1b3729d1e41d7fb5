/*
 * Reads one flag from JSON: shouldShowLogin becomes true only when "islogin" equals 1, and stays
 * false for a null object, a missing key or any other value.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class PremiumFeaturesConfig
{
    public boolean shouldShowLogin = false;

    public PremiumFeaturesConfig(Context context, JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            setShouldShowLogin(jsonObject.optInt("islogin") == 1);
        }
    }

    public boolean isShouldShowLogin()
    {
        return this.shouldShowLogin;
    }

    public void setShouldShowLogin(boolean shouldShowLogin)
    {
        this.shouldShowLogin = shouldShowLogin;
    }
}
