/*
 * Parses one bottom-strip action from JSON: its key "k", an icon, a web link and a nested Value
 * with an id and a name. The Value is never null, even for null JSON, so callers can read
 * getValue().getId() directly. key, icon and webLink stay null for null JSON but are "" when only
 * the key is missing.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class BottomStripActions {
    private String key;
    private String icon;
    private String webLink;
    private Value value;

    public BottomStripActions(JSONObject jsonObject) {
        if (jsonObject != null) {
            key = jsonObject.optString("k");
            icon = jsonObject.optString("icon");
            webLink = jsonObject.optString("web_link");
            value = new Value(jsonObject.optJSONObject("value"));
        } else {
            // An empty Value whose id and name are both "".
            value = new Value(null);
        }
    }

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public String getWebLink() {
        return webLink;
    }

    public Value getValue() {
        return value;
    }

    public static class Value {
        private String id = "";
        private String name = "";

        /**
         * A missing "value" object leaves both id and name as "".
         */
        public Value(JSONObject jsonObject) {
            if (jsonObject != null) {
                id = jsonObject.optString("id");
                name = jsonObject.optString("name");
            }
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
