/*
 * Parses the polls block into an enable flag, a category-polls flag, a title defaulting to "Polls"
 * and an optional gradient colour list. Each read sits in its own try, so one bad key does not
 * stop the rest.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.TextUtils;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PollsConfig {

    private String title;
    private boolean isCategoryPollEnable;
    public List<String> colorListGradient;



    private boolean isEnable;

    public PollsConfig(JSONObject category) {

        try{
            setEnable(Helper.optBooleanOne(category,"s"));
        } catch (Exception e){
            setEnable(false);
        }
        try{
            setCategoryPollEnable(Helper.optBooleanOne(category,"isCategoryPolls"));
        } catch (Exception e){
            setCategoryPollEnable(false);
        }
        try {
            // getString throws for a missing "t", so "Polls" is used.
            setTitle(category.getString("t")) ;
        } catch (Exception e) {
            setTitle("Polls");
        }

        try{
            String gradient = category.optString("grad");
            if (gradient != null && !TextUtils.isEmpty(gradient)) {
                // Splits on commas and drops the whitespace around them; for example "#ff0000 ,
                // #0000ff" gives ["#ff0000", "#0000ff"]. Arrays.asList returns a fixed-size list,
                // so adding to or removing from it throws. colorListGradient stays null when grad
                // is absent or empty.
                colorListGradient = Arrays.asList(gradient.split("\\s*,\\s*"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public String getTitle() {
        return title;
    }

    public boolean isCategoryPollEnable() {
        return isCategoryPollEnable;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setCategoryPollEnable(boolean categoryPollEnable) {
        isCategoryPollEnable = categoryPollEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
