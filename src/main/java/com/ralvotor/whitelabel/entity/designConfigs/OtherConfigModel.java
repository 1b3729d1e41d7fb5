/*
 * Builds the design config for one category from a flat designs object. It stores the section's
 * category_id and, when the section names a non-empty design id found directly in designsJson,
 * builds a SectionConfig from that entry and the resources design with no category index map. A
 * null section leaves both fields unset, and any exception is only printed.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class OtherConfigModel {
    public SectionConfig otherCategoryConfigDesign;
    /**
     * Holds "" when category_id is absent, since it is set through optString.
     */
    String cateId;

    public OtherConfigModel(Context context, JSONObject sectionMetaJson, JSONObject designsJson, JSONObject resourcesDesign) {
        try {
            if (sectionMetaJson != null) {
                setCateId(sectionMetaJson.optString("category_id"));
                JSONObject categoryDesigns = designsJson;
                String id = sectionMetaJson.optString("design");

                JSONObject singularSectionPageDesign = null;
                if (id != null && !TextUtils.isEmpty(id))
                    singularSectionPageDesign = categoryDesigns.optJSONObject(id);
                // Stays null when the design id is empty or designsJson has no object under that
                // id.
                if (singularSectionPageDesign != null)
                    otherCategoryConfigDesign = new SectionConfig(context, singularSectionPageDesign, resourcesDesign, null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }


}
