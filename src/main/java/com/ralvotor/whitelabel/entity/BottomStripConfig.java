/*
 * Parses the bottom strip settings: an on flag ("s" equal to 1), three colours kept as strings,
 * and the list of actions. For null JSON, status is false, the colour defaults stay in place and
 * the list is empty.
 */
package com.ralvotor.whitelabel.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomStripConfig {
    private boolean status;
    private String backgroundColor = "#FFFFFF";
    private String selectedColor = "#000000";
    private String unselectedColor = "#888888";
    private ArrayList<BottomStripActions> bottomStripActions = new ArrayList<>();

    public BottomStripConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            // The second argument of optString is used only when the key is absent. A present
            // value is kept as-is and is not checked as a colour.
            backgroundColor = jsonObject.optString("bg", backgroundColor);
            selectedColor = jsonObject.optString("sc", selectedColor);
            unselectedColor = jsonObject.optString("uc", unselectedColor);
            JSONArray actions = jsonObject.optJSONArray("actions");
            if (actions != null) {
                for (int i = 0; i < actions.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, and that entry
                    // becomes an action with null fields and an empty Value. The list therefore
                    // always has as many entries as the array. Example: [{…}, 5] yields two
                    // actions.
                    bottomStripActions.add(new BottomStripActions(actions.optJSONObject(i)));
                }
            }
        }
    }

    public boolean isStatus() {
        return status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getUnselectedColor() {
        return unselectedColor;
    }

    public ArrayList<BottomStripActions> getBottomStripActions() {
        return bottomStripActions;
    }
}
