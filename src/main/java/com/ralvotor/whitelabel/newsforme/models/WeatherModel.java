/*
 * Epoxy model for the weather card. It extends WeatherEpoxyModel with chainable setters, bind and
 * unbind hooks, value equality and the layout to inflate. Each setter calls onMutation before
 * writing an inherited field. addTo registers the model with Epoxy's debug validation, so
 * handlePreBind and handlePostBind can report a model changed after being added or during binding.
 * equals and hashCode combine the superclass result, whether each of the four listener fields is
 * set, and the title, location, binder and category fields.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;
import com.ralvotor.whitelabel.weather.WeatherCard;

public class WeatherModel extends WeatherEpoxyModel implements GeneratedModel<WeatherEpoxyModel.Holder> {
  private OnModelBoundListener<WeatherModel, WeatherEpoxyModel.Holder> onModelBoundListener;
  private OnModelUnboundListener<WeatherModel, WeatherEpoxyModel.Holder> onModelUnboundListener;
  private OnModelVisibilityChangedListener<WeatherModel, WeatherEpoxyModel.Holder> onModelVisibilityChangedListener;
  private OnModelVisibilityStateChangedListener<WeatherModel, WeatherEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  /**
   * onMutation runs before the write so Epoxy can flag a change made after the model was added to
   * a controller; setCity and setWeatherWork follow the same order.
   */
  public WeatherModel setCategory(Category category) {
    onMutation();
    this.weatherCategory = category;
    return this;
  }

  public WeatherModel setCity(String city) {
    onMutation();
    this.weatherLocation = city;
    return this;
  }

  @Override
  protected WeatherEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new WeatherEpoxyModel.Holder();
  }

  // After binding: notify the bound listener, then verify the model was not changed meanwhile.
  @Override
  public void handlePostBind(WeatherEpoxyModel.Holder holder, int position) {
    // The listener runs before the check below, so a listener that changes the model while binding
    // is also reported.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Before binding: verify the model was not changed since it was added.
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, WeatherEpoxyModel.Holder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Delegates to the superclass id; the id override below routes back here, so both entry points
   * set the same id.
   */
  public WeatherModel setModelId(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(WeatherEpoxyModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  public WeatherModel setWeatherWork(WeatherCard weatherWork) {
    onMutation();
    this.weatherBinder = weatherWork;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, then registered for the change checks that run at bind time.
    super.addTo(controller);
    addWithDebugValidation(controller);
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
    // Listeners are compared only by whether they are set, so models with different listener
    // objects but equal data are equal, while a set listener against a null one makes them
    // unequal.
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
    // Mirrors equals: each listener adds 1 or 0 and each data field adds its hash or 0; with every
    // listener and field null the result is super.hashCode() times 31 to the eighth, wrapping on
    // int overflow.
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
  public EpoxyModel id(long id) {
    setModelId(id);
    return this;
  }

  @Override
  public String toString() {
    // Labels follow the setter names, for example city for weatherLocation and weatherWork for
    // weatherBinder, with the superclass string appended.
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
  protected int getDefaultLayout() {
    return R.layout.frag_weather;
  }
}
