/*
 * Holds styling for a breaking-news ticker read from JSON: colours and font sizes for the name
 * label and the message, a shimmer colour, a height and a slide duration. Callers read the public
 * fields directly. A null object leaves name as "" and slideDuration as 6, with everything else at
 * Java defaults.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class BreakingNewsConfig {
    public String name = "";
    public float height;
    public String nameBackColor;
    public String nameFontColor;
    public int nameFontSize;
    public String messageBackColor;

    public String shimmerColor;
    public String messageFontColor;
    public int messageFontSize;

    public int slideDuration = 6;

    public BreakingNewsConfig(Context context, JSONObject breakingNews) {
        if (breakingNews != null) {
            this.name = breakingNews.optString("name");
            this.nameBackColor = breakingNews.optString("n_bc");
            this.nameFontColor = breakingNews.optString("n_fc");
            // A missing font size reads as 0, and the same holds for "m_fs".
            this.nameFontSize = breakingNews.optInt("n_fs");

            this.messageBackColor = breakingNews.optString("m_bc");
            this.messageFontColor = breakingNews.optString("m_fc");
            this.messageFontSize = breakingNews.optInt("m_fs");


            this.shimmerColor = breakingNews.optString("sh_c");
            // The "h" value is converted through Helper.pxToDp using the context, and a missing
            // key passes 0.
            this.height = Helper.pxToDp(context, breakingNews.optInt("h"));

            // A missing "animation_interval" replaces the default 6 with 0, so that default only
            // holds for a null object.
            this.slideDuration = breakingNews.optInt("animation_interval");
        }
    }

}
