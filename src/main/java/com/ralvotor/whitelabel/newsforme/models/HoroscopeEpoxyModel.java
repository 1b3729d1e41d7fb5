/*
 * Epoxy row for a horoscope: bind hands the holder's container view and the section config to a
 * HoroscopeBinder, which fills the container. Any exception is printed and swallowed.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.ralvotor.whitelabel.newindianexpress.R;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class HoroscopeEpoxyModel extends EpoxyModelWithHolder<HoroscopeEpoxyModel.Holder> {


    /**
     * sunSign and period are not read by bind; only the binder and section config are used.
     */
    public String sunSign;
    public String period;

    public HoroscopeBinder horoscopeBinder;
    public SectionConfig sectionConfig;

    @Override
    public void bind(Holder holder) {
        try {
            // With a null binder, the container is left as inflated.
            if (horoscopeBinder != null) {
                horoscopeBinder.bind(holder.horoscopeLL, sectionConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.horoscopeLL)
        View horoscopeLL;
    }
}
