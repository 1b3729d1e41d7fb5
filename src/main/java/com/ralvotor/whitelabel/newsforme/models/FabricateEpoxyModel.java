/*
 * Epoxy row for a fabricated section: bind asks a FabricationSectionView to display the model's
 * category inside the holder's RelativeLayout. Any exception is printed and dropped.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FabricationSectionView;

public abstract class FabricateEpoxyModel extends EpoxyModelWithHolder<FabricateEpoxyModel.Holder> {

    public FabricationSectionView fabricateBinder;
    public Category category;

    @Override
    public void bind(Holder holder) {
        try {
            if (fabricateBinder != null) {
                // category is passed through unchecked and may be null here; only the view helper
                // is null-checked.
                fabricateBinder.display(holder.fabricateRL, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true makes Epoxy save this row's view hierarchy state when the row is unbound and
     * restore it when the row is bound again.
     */
    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.fabricateRL)
        RelativeLayout fabricateRL;
    }
}
