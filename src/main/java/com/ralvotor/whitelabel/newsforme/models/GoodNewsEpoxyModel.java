/*
 * Epoxy row for a zoom-in carousel: bind passes the category and section config to the carousel
 * layout, which renders them. Nothing is drawn while the category is null.
 */
package com.ralvotor.whitelabel.newsforme.models;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionZoomInCarousalPostLayout;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class GoodNewsEpoxyModel extends EpoxyModelWithHolder<GoodNewsEpoxyModel.Holder> {

    public Category category;
    public SectionConfig sectionConfig;

    @Override
    public void bind(Holder holder) {
        try {
            if (holder.zoomInCarousal != null && category != null) {
                // The last argument is always 43 here, whichever design value caused the
                // controller to build this row.
                holder.zoomInCarousal.setData(true, category, null, 0, true, true, sectionConfig, 43);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.zoomInCarousal)
        SectionZoomInCarousalPostLayout zoomInCarousal;
    }
}
