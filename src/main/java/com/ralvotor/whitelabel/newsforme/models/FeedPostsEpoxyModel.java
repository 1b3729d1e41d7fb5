/*
 * Epoxy row for a category listing: bind marks the presenter's data as changed, then asks it to
 * render the category with its SectionConfig into the holder's LinearLayout.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategorySectionPresenter;

public abstract class FeedPostsEpoxyModel extends EpoxyModelWithHolder<FeedPostsEpoxyModel.Holder> {

    public Category category;
    public SectionConfig sectionConfig;
    public CategorySectionPresenter feedBinder;

    @Override
    public void bind(final Holder holder) {
        try {
            if (feedBinder != null) {
                // Called right before bindSection on every bind, including rebinds of a recycled
                // row.
                feedBinder.onDataChanged(true);
                feedBinder.bindSection(holder.parentLL, category, sectionConfig, null, 0, true, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Epoxy saves and restores this row's view state across unbind and rebind.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.parentLL)
        LinearLayout parentLL;
    }
}
