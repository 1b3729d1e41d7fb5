/*
 * Holds one breaking-news item parsed from JSON: its message, post id, URL and expiry, all kept as
 * strings. The fields are null when the JSON is null and "" when a single key is missing.
 * expire_time is stored raw and never parsed here.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

public class BreakingNewsStory {
    private String message;
    private String post_id;
    private String url;
    private String expire_time;

    public BreakingNewsStory(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            message = jsonObject.optString("message");
            post_id = jsonObject.optString("post_id");
            url = jsonObject.optString("url");
            expire_time = jsonObject.optString("expire_time");
        }
    }

    public String getMessage() {
        return message;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getUrl() {
        return url;
    }

    public String getExpire_time() {
        return expire_time;
    }
}
