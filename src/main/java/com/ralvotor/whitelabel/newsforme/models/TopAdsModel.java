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
import com.ralvotor.whitelabel.newindianexpress.R;

public class TopAdsModel extends TopAdsEpoxyModel implements v<TopAdsEpoxyModel.TopAdsHolder> {
  private e0<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelBoundListener_epoxyGeneratedModel;

  private g0<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelUnboundListener_epoxyGeneratedModel;

  private i0<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private h0<TopAdsModel, TopAdsEpoxyModel.TopAdsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected TopAdsEpoxyModel.TopAdsHolder F() {
    return new TopAdsEpoxyModel.TopAdsHolder();
  }

  @Override
  public void a(TopAdsEpoxyModel.TopAdsHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, holder, position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u viewHolder, TopAdsEpoxyModel.TopAdsHolder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public TopAdsModel id(long id) {
    super.r(id);
    return this;
  }


  public TopAdsModel topAdWork(AdBannerHelper adListener) {
    v();
    this.adListener=adListener;
    return this;
  }

  @Override
  public void A(TopAdsEpoxyModel.TopAdsHolder holder) {
    super.A(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, holder);
    }
  }

  @Override
  public void e(n controller) {
    super.e(controller);
    f(controller);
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
    if (adListener != null ? !adListener.equals(that.adListener) : that.adListener != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (adListener != null ? adListener.hashCode() : 0);
    return _result;
  }

  @Override
  public s r(long id) {
    id(id);
    return this;
  }

  @Override
  public String toString() {
    return "TopAdsEpoxyModel_{" +
        "topAdWork=" + adListener +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.item_top_ad_view;
  }
}
