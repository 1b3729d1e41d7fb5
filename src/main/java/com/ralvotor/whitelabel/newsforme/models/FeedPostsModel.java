package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.e0;
import com.airbnb.epoxy.g0;
import com.airbnb.epoxy.h0;
import com.airbnb.epoxy.i0;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.v;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.mvp.CategorySectionPresenter;
import com.ralvotor.whitelabel.newindianexpress.R;

public class FeedPostsModel extends FeedPostsEpoxyModel
    implements v<FeedPostsEpoxyModel.Holder> {
  private e0<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelBoundListener;

  private g0<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelUnboundListener;

  private i0<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelVisibilityChangedListener;

  private h0<FeedPostsModel, FeedPostsEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public FeedPostsModel setCategory(Category category) {
    v();
    this.category = category;
    return this;
  }

  @Override
  protected FeedPostsEpoxyModel.Holder F() {
    return new FeedPostsEpoxyModel.Holder();
  }

  @Override
  public void a(FeedPostsEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder , position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u previousModel, FeedPostsEpoxyModel.Holder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public FeedPostsModel setId(long id) {
    super.r(id);
    return this;
  }

  public FeedPostsModel setListingUi(CategorySectionPresenter listingUiInsideAdapter) {
    v();
    this.feedBinder = listingUiInsideAdapter;
    return this;
  }

  public FeedPostsModel setSectionConfig(SectionConfig sectionConfig) {
    v();
    this.sectionConfig = sectionConfig;
    return this;
  }

  @Override
  public void A(FeedPostsEpoxyModel.Holder holder) {
    super.A(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.a(this, holder);
    }
  }

  @Override
  public void e(com.airbnb.epoxy.n controller) {
    super.e(controller);
    f(controller);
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
    result = 31 * result + (sectionConfig != null ? sectionConfig.hashCode() : 0);
    return result;
  }

  @Override
  public s r(long id) {
    setId(id);
    return this;
  }

  @Override
  public String toString() {
    return "FeedPostsEpoxyModel_{listingUiInsideAdapter=" + feedBinder + ", category=" + category + ", sectionConfig=" + sectionConfig + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.feedfragmentview_for_adapter;
  }
}
