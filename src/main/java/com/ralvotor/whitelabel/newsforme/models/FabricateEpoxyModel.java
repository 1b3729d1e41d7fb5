package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.epoxy.t;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FabricationSectionView;

public abstract class FabricateEpoxyModel extends t<FabricateEpoxyModel.Holder> {

    public FabricationSectionView fabricateBinder;
    public Category category;

    @Override
    public void g(Holder holder) {
        try {
            if (fabricateBinder != null) {
                fabricateBinder.display(holder.fabricateRL, category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean y() {
        return true;
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView
        RelativeLayout fabricateRL;
    }
}
