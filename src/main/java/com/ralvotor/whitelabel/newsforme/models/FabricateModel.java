package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.e0;
import com.airbnb.epoxy.g0;
import com.airbnb.epoxy.h0;
import com.airbnb.epoxy.i0;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.v;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.mvp.FabricationSectionView;
import com.ralvotor.whitelabel.newindianexpress.R;

public class FabricateModel extends FabricateEpoxyModel
    implements v<FabricateEpoxyModel.Holder> {
  private e0<FabricateModel, FabricateEpoxyModel.Holder> onModelBoundListener;

  private g0<FabricateModel, FabricateEpoxyModel.Holder> onModelUnboundListener;

  private i0<FabricateModel, FabricateEpoxyModel.Holder> onModelVisibilityChangedListener;

  private h0<FabricateModel, FabricateEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public FabricateModel setCategory(Category category) {
    v();
    this.category = category;
    return this;
  }

  @Override
  protected FabricateEpoxyModel.Holder F() {
    return new FabricateEpoxyModel.Holder();
  }

  public FabricateModel setFabricationWork(FabricationSectionView fabricationWork) {
    v();
    this.fabricateBinder = fabricationWork;
    return this;
  }

  @Override
  public void a(FabricateEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder , position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(com.airbnb.epoxy.u previousModel, FabricateEpoxyModel.Holder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public FabricateModel setId(long id) {
    super.r(id);
    return this;
  }

  @Override
  public void A(FabricateEpoxyModel.Holder holder) {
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
    if (!(o instanceof FabricateModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    FabricateModel that = (FabricateModel) o;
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
    if (fabricateBinder != null ? !fabricateBinder.equals(that.fabricateBinder) : that.fabricateBinder != null) {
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
    result = 31 * result + (fabricateBinder != null ? fabricateBinder.hashCode() : 0);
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
    return "FabricateEpoxyModel_{fabricationWork=" + fabricateBinder + ", category=" + category + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.frag_fabrication_layout;
  }
}
