/*
 * Holds the user rating settings, read once from JSON: a status, a story count and a popup flag.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class UserRatingConfig {
    private int status;
    private int storyCount;
    private boolean showPopup;

    /**
     * A null object leaves all three at 0 or false; optInt gives 0 for a missing key, so only a
     * show_popup of exactly 1 turns the popup on.
     */
    public UserRatingConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s");
            storyCount = jsonObject.optInt("story_count");
            showPopup = jsonObject.optInt("show_popup") == 1;
        }
    }

    public int getStatus() {
        return status;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public boolean isShowPopup() {
        return showPopup;
    }
}
