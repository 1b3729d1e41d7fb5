/*
 * Epoxy model for a banner ad row that renders with the item_banner_ad layout. Callers give it a
 * BannerAdBinder through setBannerAdWork, which stores it in the inherited adBinder field, and an
 * id, then add it to an EpoxyController. Setters call onMutation so Epoxy can reject changes once
 * the model has been added, and the pre-bind and post-bind hooks check that the model's state
 * still matches what was recorded when it was added. equals and hashCode feed Epoxy's diffing,
 * which decides whether the row is rebound.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerAdModel extends BannerAdEpoxyModel
    implements GeneratedModel<BannerAdEpoxyModel.BannerAdHolder> {
  private OnModelBoundListener<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelBoundListener;

  private OnModelUnboundListener<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelUnboundListener;

  private OnModelVisibilityChangedListener<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelVisibilityChangedListener;

  private OnModelVisibilityStateChangedListener<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelVisibilityStateChangedListener;

  public BannerAdModel setBannerAdWork(BannerAdBinder bannerAdWork) {
    // onMutation runs before the assignment so a change to a model that a controller already holds
    // is caught before any state changes.
    onMutation();
    this.adBinder = bannerAdWork;
    return this;
  }

  @Override
  protected BannerAdEpoxyModel.BannerAdHolder createNewHolder(ViewParent parent) {
    return new BannerAdEpoxyModel.BannerAdHolder();
  }

  @Override
  public void handlePostBind(BannerAdEpoxyModel.BannerAdHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    // The bound listener runs first, so a listener that mutates the model makes this check fail
    // for the position.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previousModel, BannerAdEpoxyModel.BannerAdHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public BannerAdModel setId(long id) {
    // This calls EpoxyModel's id through super, so the id override below, which calls this method,
    // does not recurse.
    super.id(id);
    return this;
  }

  @Override
  public void unbind(BannerAdEpoxyModel.BannerAdHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state once it has been added, which the bind-time validations later
    // compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BannerAdModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BannerAdModel that = (BannerAdModel) o;
    // Listeners are compared only by presence, not identity, so two models with different non-null
    // bound listeners still count as equal.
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
    if (adBinder != null ? !adBinder.equals(that.adBinder) : that.adBinder != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when absent; with all four listeners null and a null
    // adBinder, the result is super.hashCode() times 31 to the fifth power, with int overflow
    // wrapping.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (adBinder != null ? adBinder.hashCode() : 0);
    return result;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public String toString() {
    return "BannerAdEpoxyModel_{bannerAdWork=" + adBinder + "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_banner_ad;
  }
}
