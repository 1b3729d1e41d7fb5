package com.ralvotor.whitelabel.EPaper.coreClasses;

import org.json.JSONObject;

public class CategoryResponse {
    private boolean status;
    private Category2 category;

    public CategoryResponse(JSONObject jo) {
        if (jo == null) {
            return;
        }

        setStatus(jo.optBoolean("status"));
        setCategory(new Category2(jo.optJSONObject("data")));
    }

    public Category2 getCategory() {
        return category;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCategory(Category2 category) {
        this.category = category;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
