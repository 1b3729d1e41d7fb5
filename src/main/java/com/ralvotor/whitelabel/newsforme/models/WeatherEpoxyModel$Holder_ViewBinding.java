package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class WeatherEpoxyModel$Holder_ViewBinding implements Unbinder{
  @UiThread
  public WeatherEpoxyModel$Holder_ViewBinding(WeatherEpoxyModel.Holder holder, View source) {
    holder.weatherRL = butterknife.b.a.c(source, R.id.weatherRL, "field 'weatherRL'", RelativeLayout.class);
  }

}
