/*
 * Reads a points total from a JSON object; a null object, a missing key or a non-numeric value
 * leaves it at 0.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class Credits {
    private int totalPoints;

    public Credits(JSONObject jsonObject) {
        if (jsonObject != null) {
            totalPoints = jsonObject.optInt("total_points");
        }
    }

    public int getTotalPoints() {
        return totalPoints;
    }
}
