/*
 * Epoxy model for a top ad row inflated from R.layout.item_top_ad_view, holding the AdBannerHelper
 * that the TopAdsEpoxyModel base keeps as adListener. topAdWork stores the helper, calling
 * onMutation first so that Epoxy can flag later changes. addTo records state that the bind hooks
 * check against. equals and hashCode decide whether Epoxy's diffing rebinds the row, and they
 * depend on which helper instance is held.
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
import com.ralvotor.whitelabel.newindianexpress.R;

public class TopAdsModel extends TopAdsEpoxyModel implements GeneratedModel<TopAdsEpoxyModel.TopAdsHolder> {
  /**
   * Run in handlePostBind after the base bind; only its presence counts in equals and hashCode.
   */
  private OnModelBoundListener<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected TopAdsEpoxyModel.TopAdsHolder createNewHolder(ViewParent parent) {
    // Every row gets a new TopAdsHolder; the parent is ignored.
    return new TopAdsEpoxyModel.TopAdsHolder();
  }

  @Override
  public void handlePostBind(TopAdsEpoxyModel.TopAdsHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // After the listener, so changes it makes to the model are caught by this check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, TopAdsEpoxyModel.TopAdsHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public TopAdsModel id(long id) {
    super.id(id);
    return this;
  }


  public TopAdsModel topAdWork(AdBannerHelper adListener) {
    // onMutation precedes the assignment so that setting a helper after the model was added can be
    // detected.
    onMutation();
    this.adListener=adListener;
    return this;
  }

  @Override
  public void unbind(TopAdsEpoxyModel.TopAdsHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model, then records the state that handlePreBind and handlePostBind compare to.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TopAdsModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TopAdsModel that = (TopAdsModel) o;
    // Listeners count only by presence; two models with different listener objects can still be
    // equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // AdBannerHelper does not override equals, so this is reference identity: reusing one helper
    // keeps the models equal, while a new helper for each build makes them differ.
    if (adListener != null ? !adListener.equals(that.adListener) : that.adListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Matches equals: four listener flags, then adListener's hash, which is the identity hash
    // since AdBannerHelper does not override hashCode. Each step multiplies by 31.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (adListener != null ? adListener.hashCode() : 0);
    return _result;
  }


  @Override
  public String toString() {
    return "TopAdsEpoxyModel_{" +
        "topAdWork=" + adListener +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Default layout for the ad row unless another is set on the model.
    return R.layout.item_top_ad_view;
  }
}
