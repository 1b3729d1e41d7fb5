/*
 * Epoxy row for a personalized news carousel: bind asks the carousel layout to load the section
 * for the model's category using its SectionConfig. If either is null the row stays as inflated,
 * and any exception is printed and dropped.
 */
package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.FeedActivities.SectionCarouselMyFeedLayout;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class MyNewsEpoxyModel extends EpoxyModelWithHolder<MyNewsEpoxyModel.MyNewsHolder> {

    public Category category;
    public SectionConfig sectionConfig;

    @Override
    public void bind(@NonNull MyNewsHolder holder) {
        super.bind(holder);

        try {
            // Both values must be set; a missing config or category skips loading without an
            // error.
            if (sectionConfig != null&& category != null) {

                // Called on every bind, so rebinding a recycled row asks the carousel to load its
                // section again.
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

        @BindView(R.id.carousel)
        SectionCarouselMyFeedLayout carouselMyFeedLayout;
    }
}
