package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.t;
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;

public abstract class HoroscopeEpoxyModel extends t<HoroscopeEpoxyModel.Holder> {


    public String sunSign;
    public String period;

    public HoroscopeBinder horoscopeBinder;
    public SectionConfig sectionConfig;

    @Override
    public void g(Holder holder) {
        try {
            if (horoscopeBinder != null) {
                horoscopeBinder.bind(holder.horoscopeLL, sectionConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class Holder extends BaseEpoxyHolder {
        @BindView
        View horoscopeLL;
    }
}
