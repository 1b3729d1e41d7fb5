/*
 * Decides whether the "good news" feature is shown, and holds its title and icon URL. When
 * "is_premium" is 1, the "s" flag counts only if the helper's viewer check passes for the
 * application context; otherwise "s" is used as is. Any exception while deciding disables the
 * feature.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

import org.json.JSONObject;

public class GoodNewsConfig {
    private boolean isEnable;
    private String title,iconUrl;

    public GoodNewsConfig(JSONObject jsonObject){
        try {
            Context context = WhitelabelApplication.getInstance().getApplicationContext();
            // A missing "is_premium" key is treated as 0, so the non-premium branch applies.
            boolean isPremium = jsonObject.optInt("is_premium",0)==1;
            if(isPremium){
                if(Helper.getInstance().isViewerEnabled(context)){
                    setEnable(jsonObject.optInt("s",0)==1 ? true : false);
                }else {
                    setEnable(false);

                }

            }else {
                setEnable(jsonObject.optInt("s",0)==1 ? true : false);
            }
        }catch (Exception e){
            // Any failure, such as an exception from the application context lookup, leaves the
            // feature off.
            setEnable(false);
        }

        // A missing title falls back to "Good News", and a missing icon falls back to an empty
        // string.
        setTitle(jsonObject.optString("t","Good News"));
        setIconUrl(jsonObject.optString("i",""));
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
