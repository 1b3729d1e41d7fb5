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
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;

public class HoroscopeModel extends HoroscopeEpoxyModel implements v<HoroscopeEpoxyModel.Holder> {
  private e0<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private g0<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private i0<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private h0<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected HoroscopeEpoxyModel.Holder F() {
    return new HoroscopeEpoxyModel.Holder();
  }

  @Override
  public void a(HoroscopeEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, holder, position);
    }
    B("The model was changed during the bind call.", position);
  }

  @Override
  public void b(u viewHolder, HoroscopeEpoxyModel.Holder holder,
      int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public HoroscopeModel horoscopeWork(HoroscopeBinder horoscopeWork) {
    v();
    this.horoscopeBinder=horoscopeWork;
    return this;
  }

  public HoroscopeModel id(long id) {
    super.r(id);
    return this;
  }

  public HoroscopeModel sectionConfig(SectionConfig sectionConfig) {
    v();
    this.sectionConfig=sectionConfig;
    return this;
  }


  @Override
  public void A(HoroscopeEpoxyModel.Holder holder) {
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
    if (!(o instanceof HoroscopeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    HoroscopeModel that = (HoroscopeModel) o;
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
    if (sunSign != null ? !sunSign.equals(that.sunSign) : that.sunSign != null) {
      return false;
    }
    if (period != null ? !period.equals(that.period) : that.period != null) {
      return false;
    }
    if (horoscopeBinder != null ? !horoscopeBinder.equals(that.horoscopeBinder) : that.horoscopeBinder != null) {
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
    _result = 31 * _result + (sunSign != null ? sunSign.hashCode() : 0);
    _result = 31 * _result + (period != null ? period.hashCode() : 0);
    _result = 31 * _result + (horoscopeBinder != null ? horoscopeBinder.hashCode() : 0);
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
    return "HoroscopeEpoxyModel_{" +
        "headerTitle=" + sunSign +
        ", city=" + period +
        ", horoscopeWork=" + horoscopeBinder +
        ", sectionConfig=" + sectionConfig +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.frag_horoscope;
  }
}
