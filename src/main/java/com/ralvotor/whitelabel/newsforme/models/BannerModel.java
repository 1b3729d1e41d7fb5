/*
 * Epoxy model for a section banner row that renders with the item_banner layout.
 * setSectionBannerWork stores a BannerBinder in cardBinder and setCategory stores a Category. Each
 * setter marks a mutation first so Epoxy can flag changes made after the model is added to a
 * controller, and the pre-bind and post-bind hooks then verify that the state still matches.
 * equals and hashCode combine listener presence with both fields, so Epoxy's diff rebinds the row
 * when either one changes.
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
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.BannerBinder;
import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerModel extends BannerEpoxyModel
    implements GeneratedModel<BannerEpoxyModel.BannerHolder> {
  private OnModelBoundListener<BannerModel, BannerEpoxyModel.BannerHolder> onModelBoundListener;

  private OnModelUnboundListener<BannerModel, BannerEpoxyModel.BannerHolder> onModelUnboundListener;

  private OnModelVisibilityChangedListener<BannerModel, BannerEpoxyModel.BannerHolder> onModelVisibilityChangedListener;

  private OnModelVisibilityStateChangedListener<BannerModel, BannerEpoxyModel.BannerHolder> onModelVisibilityStateChangedListener;

  public BannerModel setCategory(Category category) {
    // The mutation is marked before the field is written, so a change made after the model was
    // added is detected rather than silently shown.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected BannerEpoxyModel.BannerHolder createNewHolder(ViewParent parent) {
    return new BannerEpoxyModel.BannerHolder();
  }

  @Override
  public void handlePostBind(BannerEpoxyModel.BannerHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previousModel, BannerEpoxyModel.BannerHolder holder, int position) {
    // Fails when the model was altered between addTo and binding, using the state captured when it
    // was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public BannerModel setId(long id) {
    super.id(id);
    return this;
  }

  public BannerModel setSectionBannerWork(BannerBinder bannerWork) {
    onMutation();
    // Stored as cardBinder, the field that equals, hashCode and toString read.
    this.cardBinder = bannerWork;
    return this;
  }

  @Override
  public void unbind(BannerEpoxyModel.BannerHolder holder) {
    super.unbind(holder);
    // The unbind listener runs only after the parent's unbind has finished, and only when one is
    // present.
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BannerModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BannerModel that = (BannerModel) o;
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
    // Binder and category are compared with their own equals, so two models count as equal, and
    // are not rebound, only when both pairs match or are both null.
    if (cardBinder != null ? !cardBinder.equals(that.cardBinder) : that.cardBinder != null) {
      return false;
    }
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (cardBinder != null ? cardBinder.hashCode() : 0);
    // For example, a binder hash of 5 and a null category give (prev*31 + 5)*31 + 0.
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public EpoxyModel id(long id) {
    // Epoxy's id call is routed to setId, so both paths set the same id and return this model.
    setId(id);
    return this;
  }

  @Override
  public String toString() {
    return "BannerEpoxyModel_{sectionBannerWork=" + cardBinder + ", category=" + category + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_banner;
  }
}
