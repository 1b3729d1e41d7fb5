package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.e0;
import com.airbnb.epoxy.g0;
import com.airbnb.epoxy.h0;
import com.airbnb.epoxy.i0;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.v;
import com.ralvotor.whitelabel.newindianexpress.R;

public class BannerAdModel extends BannerAdEpoxyModel
    implements v<BannerAdEpoxyModel.BannerAdHolder> {
  private e0<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelBoundListener;

  private g0<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelUnboundListener;

  private i0<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelVisibilityChangedListener;

  private h0<BannerAdModel, BannerAdEpoxyModel.BannerAdHolder> onModelVisibilityStateChangedListener;

  public BannerAdModel setBannerAdWork(BannerAdBinder bannerAdWork) {
    v();
    this.adBinder = bannerAdWork;
    return this;
  }

  @Override
  protected BannerAdEpoxyModel.BannerAdHolder F() {
    return new BannerAdEpoxyModel.BannerAdHolder();
  }

  @Override
  public void a(BannerAdEpoxyModel.BannerAdHolder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder , position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u previousModel, BannerAdEpoxyModel.BannerAdHolder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public BannerAdModel setId(long id) {
    super.r(id);
    return this;
  }

  @Override
  public void A(BannerAdEpoxyModel.BannerAdHolder holder) {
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
    if (!(o instanceof BannerAdModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BannerAdModel that = (BannerAdModel) o;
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
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (adBinder != null ? adBinder.hashCode() : 0);
    return result;
  }

  @Override
  public s r(long id) {
    setId(id);
    return this;
  }

  @Override
  public String toString() {
    return "BannerAdEpoxyModel_{bannerAdWork=" + adBinder + "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.item_banner_ad;
  }
}
