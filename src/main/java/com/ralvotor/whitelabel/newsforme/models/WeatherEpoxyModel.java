/*
 * Abstract Epoxy model for a weather card row: bind hands the holder's weatherRL container, the
 * location and the category to the WeatherCard in weatherBinder.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.weather.WeatherCard;

public abstract class WeatherEpoxyModel extends EpoxyModelWithHolder<WeatherEpoxyModel.Holder> {
    public WeatherCard weatherBinder;
    public String weatherTitle;
    public String weatherLocation;
    public Category weatherCategory;

    @Override
    public void bind(Holder holder) {
        // Exceptions from setup are printed and swallowed, so a failing weather card does not
        // propagate an error out of bind.
        try {
            if (weatherBinder != null) {
                weatherBinder.setup(holder.weatherRL, weatherLocation,weatherCategory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    static class Holder extends BaseEpoxyHolder {
        @BindView(R.id.weatherRL)
        RelativeLayout weatherRL;
    }

}
