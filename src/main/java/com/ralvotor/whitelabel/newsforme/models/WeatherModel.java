package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.e0;
import com.airbnb.epoxy.g0;
import com.airbnb.epoxy.h0;
import com.airbnb.epoxy.i0;
import com.airbnb.epoxy.n;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.v;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.weather.WeatherCard;

public class WeatherModel extends WeatherEpoxyModel implements v<WeatherEpoxyModel.Holder> {
  private e0<WeatherModel, WeatherEpoxyModel.Holder> onModelBoundListener;
  private g0<WeatherModel, WeatherEpoxyModel.Holder> onModelUnboundListener;
  private i0<WeatherModel, WeatherEpoxyModel.Holder> onModelVisibilityChangedListener;
  private h0<WeatherModel, WeatherEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public WeatherModel setCategory(Category category) {
    v();
    this.weatherCategory = category;
    return this;
  }

  public WeatherModel setCity(String city) {
    v();
    this.weatherLocation = city;
    return this;
  }

  @Override
  protected WeatherEpoxyModel.Holder F() {
    return new WeatherEpoxyModel.Holder();
  }

  // After binding: notify the bound listener, then verify the model was not changed meanwhile.
  @Override
  public void a(WeatherEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder, position);
    }
    B("The model was changed during the bind call.", position);
  }

  // Before binding: verify the model was not changed since it was added.
  @Override
  public void b(u viewHolder, WeatherEpoxyModel.Holder holder, int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public WeatherModel setModelId(long id) {
    super.r(id);
    return this;
  }

  @Override
  public void A(WeatherEpoxyModel.Holder holder) {
    super.A(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.a(this, holder);
    }
  }

  public WeatherModel setWeatherWork(WeatherCard weatherWork) {
    v();
    this.weatherBinder = weatherWork;
    return this;
  }

  @Override
  public void e(n controller) {
    super.e(controller);
    f(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WeatherModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WeatherModel that = (WeatherModel) o;
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) {
      return false;
    }
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) {
      return false;
    }
    if (weatherTitle != null ? !weatherTitle.equals(that.weatherTitle) : that.weatherTitle != null) {
      return false;
    }
    if (weatherLocation != null ? !weatherLocation.equals(that.weatherLocation) : that.weatherLocation != null) {
      return false;
    }
    if (weatherBinder != null ? !weatherBinder.equals(that.weatherBinder) : that.weatherBinder != null) {
      return false;
    }
    return weatherCategory != null ? weatherCategory.equals(that.weatherCategory) : that.weatherCategory == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (weatherTitle != null ? weatherTitle.hashCode() : 0);
    result = 31 * result + (weatherLocation != null ? weatherLocation.hashCode() : 0);
    result = 31 * result + (weatherBinder != null ? weatherBinder.hashCode() : 0);
    result = 31 * result + (weatherCategory != null ? weatherCategory.hashCode() : 0);
    return result;
  }

  @Override
  public s r(long id) {
    setModelId(id);
    return this;
  }

  @Override
  public String toString() {
    return "WeatherEpoxyModel_{"
        + "headerTitle=" + weatherTitle
        + ", city=" + weatherLocation
        + ", weatherWork=" + weatherBinder
        + ", category=" + weatherCategory
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.frag_weather;
  }
}
