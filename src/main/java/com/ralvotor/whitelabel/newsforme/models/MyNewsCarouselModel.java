/*
 * Epoxy model for a feed carousel row inflated from R.layout.section_carousal_layout_my_feed,
 * holding a Category and a SectionConfig on the MyNewsEpoxyModel base. The category and
 * sectionConfig setters call onMutation before assigning, and all setters return this for
 * chaining. addTo records the model's state, and handlePreBind and handlePostBind check that it
 * has not changed since. equals and hashCode use the two data fields and whether each listener is
 * set, and Epoxy's diffing relies on them to decide whether the row must be rebound.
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
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;

public class MyNewsCarouselModel extends MyNewsEpoxyModel implements GeneratedModel<MyNewsEpoxyModel.MyNewsHolder> {
  /**
   * Invoked after the base bind in handlePostBind; only whether it is null matters for equality.
   */
  private OnModelBoundListener<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected MyNewsEpoxyModel.MyNewsHolder createNewHolder(ViewParent parent) {
    // Returns a new MyNewsHolder each time; the parent is not consulted.
    return new MyNewsEpoxyModel.MyNewsHolder();
  }

  @Override
  public void handlePostBind(MyNewsEpoxyModel.MyNewsHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that changes the model fails this check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, MyNewsEpoxyModel.MyNewsHolder holder, int position) {
    // Catches a change between addTo and binding, for example sectionConfig being set on a model
    // already added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public MyNewsCarouselModel category(Category category) {
    // Called before assigning, so that Epoxy can notice a mutation made after the model was added.
    onMutation();
    this.category=category;
    return this;
  }

  public MyNewsCarouselModel id(long id) {
    super.id(id);
    return this;
  }

  public MyNewsCarouselModel sectionConfig(SectionConfig sectionConfig) {
    onMutation();
    this.sectionConfig=sectionConfig;
    return this;
  }


  @Override
  public void unbind(MyNewsEpoxyModel.MyNewsHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Adds the model, then stores its current state as the baseline for the bind-time checks.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MyNewsCarouselModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MyNewsCarouselModel that = (MyNewsCarouselModel) o;
    // Listener objects are not compared, only whether each is present, so the same data with
    // different listeners is still equal.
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
    // Null-safe comparison of category, then of sectionConfig; both null counts as a match.
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    if (sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Follows equals field for field: listener flags add 1 or 0, and data fields add their hash or
    // 0, each step multiplying by 31. A base hash h with nothing set yields h·31^6, wrapping on
    // int overflow.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (category != null ? category.hashCode() : 0);
    _result = 31 * _result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return _result;
  }


  @Override
  public String toString() {
    return "MyNewsEpoxyModel_{" +
        "category=" + category +
        ", sectionConfig=" + sectionConfig +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    // Row layout used unless the model is given a different one.
    return R.layout.section_carousal_layout_my_feed;
  }
}
