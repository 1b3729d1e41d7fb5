package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.epoxy.t;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class MyNewsEpoxyModel extends t<MyNewsEpoxyModel.MyNewsHolder> {

    public Category category;
    public SectionConfig sectionConfig;

    @Override
    public void g(@NonNull MyNewsHolder holder) {
        super.g(holder);

        try {
            if (sectionConfig != null&& category != null) {

                holder.carouselMyFeedLayout.loadSection(
                        sectionConfig,
                        true,
                        category,
                        null,
                        0,
                        true,
                        true,
                        true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class MyNewsHolder extends BaseEpoxyHolder {

        @BindView
        SectionCarouselMyFeedLayout carouselMyFeedLayout;
    }
}
