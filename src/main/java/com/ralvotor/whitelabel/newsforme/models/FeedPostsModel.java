/*
 * Epoxy model for a feed listing row that inflates feedfragmentview_for_adapter. It carries a
 * CategorySectionPresenter in feedBinder, a Category and a SectionConfig. Callers configure it
 * with setListingUi, setCategory, setSectionConfig and setId before adding it to an
 * EpoxyController. Each field setter first marks a mutation, and the bind hooks check the model's
 * state against what addTo recorded. equals and hashCode cover listener presence plus all three
 * fields, so a change to any of them makes Epoxy treat the row as changed and rebind it.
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
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategorySectionPresenter;
import com.ralvotor.whitelabel.newindianexpress.R;

public class FeedPostsModel extends FeedPostsEpoxyModel
    implements GeneratedModel<FeedPostsEpoxyModel.Holder> {
  private OnModelBoundListener<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelBoundListener;

  private OnModelUnboundListener<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelUnboundListener;

  private OnModelVisibilityChangedListener<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelVisibilityChangedListener;

  private OnModelVisibilityStateChangedListener<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public FeedPostsModel setCategory(Category category) {
    // Because the mutation is marked before the write, a model already added to a controller is
    // flagged before its category changes.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected FeedPostsEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new FeedPostsEpoxyModel.Holder();
  }

  @Override
  public void handlePostBind(FeedPostsEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previousModel, FeedPostsEpoxyModel.Holder holder, int position) {
    // Throws if the model changed after being added but before this bind, so all setters must run
    // before addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public FeedPostsModel setId(long id) {
    super.id(id);
    return this;
  }

  public FeedPostsModel setListingUi(CategorySectionPresenter listingUiInsideAdapter) {
    onMutation();
    // The presenter takes part in equals and hashCode, so a presenter that is not equal to the
    // previous one marks the row as changed.
    this.feedBinder = listingUiInsideAdapter;
    return this;
  }

  public FeedPostsModel setSectionConfig(SectionConfig sectionConfig) {
    onMutation();
    // Also part of equality, so a new SectionConfig that is not equal to the old one causes a
    // rebind.
    this.sectionConfig = sectionConfig;
    return this;
  }

  @Override
  public void unbind(FeedPostsEpoxyModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      // Called only after the parent's unbind returns, and only when an unbind listener is
      // present.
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
    if (!(o instanceof FeedPostsModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FeedPostsModel that = (FeedPostsModel) o;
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
    if (feedBinder != null ? !feedBinder.equals(that.feedBinder) : that.feedBinder != null) {
      return false;
    }
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    // Checked last; as with the other fields, two nulls match and a single null makes the models
    // differ.
    if (sectionConfig != null ? !sectionConfig.equals(that.sectionConfig) : that.sectionConfig != null) {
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
    result = 31 * result + (feedBinder != null ? feedBinder.hashCode() : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    // Seven terms follow super.hashCode(): four listener flags, then the presenter, the category
    // and the section config, each step multiplying the running value by 31.
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public String toString() {
    // The string labels feedBinder as listingUiInsideAdapter, the setter's parameter name.
    return "FeedPostsEpoxyModel_{listingUiInsideAdapter=" + feedBinder + ", category=" + category + ", sectionConfig=" + sectionConfig + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.feedfragmentview_for_adapter;
  }
}
