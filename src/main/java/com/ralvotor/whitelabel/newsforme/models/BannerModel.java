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
import com.ralvotor.whitelabel.mvp.BannerBinder;
import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerModel extends BannerEpoxyModel
    implements v<BannerEpoxyModel.BannerHolder> {
  private e0<BannerModel, BannerEpoxyModel.BannerHolder> onModelBoundListener;

  private g0<BannerModel, BannerEpoxyModel.BannerHolder> onModelUnboundListener;

  private i0<BannerModel, BannerEpoxyModel.BannerHolder> onModelVisibilityChangedListener;

  private h0<BannerModel, BannerEpoxyModel.BannerHolder> onModelVisibilityStateChangedListener;

  public BannerModel setCategory(Category category) {
    v();
    this.category = category;
    return this;
  }

  @Override
  protected BannerEpoxyModel.BannerHolder F() {
    return new BannerEpoxyModel.BannerHolder();
  }

  @Override
  public void a(BannerEpoxyModel.BannerHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder , position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u previousModel, BannerEpoxyModel.BannerHolder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public BannerModel setId(long id) {
    super.r(id);
    return this;
  }

  public BannerModel setSectionBannerWork(BannerBinder bannerWork) {
    v();
    this.cardBinder = bannerWork;
    return this;
  }

  @Override
  public void A(BannerEpoxyModel.BannerHolder holder) {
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
    result = 31 * result + (category != null ? category.hashCode() : 0);
    return result;
  }

  @Override
  public s r(long id) {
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
  protected int k() {
    return R.layout.item_banner;
  }
}
