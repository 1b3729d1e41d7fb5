/*
 * ButterKnife binding that fills WeatherEpoxyModel.Holder.weatherRL with the weatherRL
 * RelativeLayout from the item view and sets it back to null on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class WeatherEpoxyModel$Holder_ViewBinding implements Unbinder{

  private WeatherEpoxyModel.Holder target;
  @UiThread
  public WeatherEpoxyModel$Holder_ViewBinding(WeatherEpoxyModel.Holder holder, View source) {
    this.target = holder;
    // Throws if the layout has no weatherRL view or that view is not a RelativeLayout.
    holder.weatherRL = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.weatherRL, "field 'weatherRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.weatherRL = null;
    target = null;
  }
}
