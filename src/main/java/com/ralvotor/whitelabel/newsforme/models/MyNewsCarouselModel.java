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
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;

public class MyNewsCarouselModel extends MyNewsEpoxyModel implements v<MyNewsEpoxyModel.MyNewsHolder> {
  private e0<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelBoundListener_epoxyGeneratedModel;

  private g0<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelUnboundListener_epoxyGeneratedModel;

  private i0<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private h0<MyNewsCarouselModel, MyNewsEpoxyModel.MyNewsHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected MyNewsEpoxyModel.MyNewsHolder F() {
    return new MyNewsEpoxyModel.MyNewsHolder();
  }

  @Override
  public void a(MyNewsEpoxyModel.MyNewsHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, holder, position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u viewHolder, MyNewsEpoxyModel.MyNewsHolder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public MyNewsCarouselModel category(Category category) {
    v();
    this.category=category;
    return this;
  }

  public MyNewsCarouselModel id(long id) {
    super.r(id);
    return this;
  }

  public MyNewsCarouselModel sectionConfig(SectionConfig sectionConfig) {
    v();
    this.sectionConfig=sectionConfig;
    return this;
  }


  @Override
  public void A(MyNewsEpoxyModel.MyNewsHolder holder) {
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
    if (!(o instanceof MyNewsCarouselModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MyNewsCarouselModel that = (MyNewsCarouselModel) o;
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
  public s r(long id) {
    id(id);
    return this;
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
  protected int k() {
    return R.layout.section_carousal_layout_my_feed;
  }
}
