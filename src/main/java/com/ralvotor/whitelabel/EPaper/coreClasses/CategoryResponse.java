/*
 * Wraps a category API reply as a boolean status and a Category built from the "data" object. With
 * null input, status stays false and category stays null. A missing "data" still yields a
 * Category, built from null with default fields.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

public class CategoryResponse {
    private boolean status;
    private Category category;

    public CategoryResponse(JSONObject jo) {
        if (jo == null) {
            return;
        }

        setStatus(jo.optBoolean("status"));
        setCategory(new Category(jo.optJSONObject("data")));
    }

    public Category getCategory() {
        return category;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
