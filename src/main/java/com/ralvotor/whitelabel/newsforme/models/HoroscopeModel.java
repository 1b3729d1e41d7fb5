/*
 * Epoxy model for a horoscope section inflated from R.layout.frag_horoscope. It carries a
 * HoroscopeBinder and a SectionConfig that callers set, plus sunSign and period inherited from the
 * HoroscopeEpoxyModel base. Setters call onMutation before assigning, so changes made after the
 * model joins an EpoxyController can be caught. The bind hooks then verify that nothing changed
 * since addTo. equals and hashCode cover all four data fields plus listener presence, and Epoxy's
 * diffing uses them to decide whether to rebind.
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
import com.ralvotor.whitelabel.Horoscope.HoroscopeBinder;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newindianexpress.R;

public class HoroscopeModel extends HoroscopeEpoxyModel implements GeneratedModel<HoroscopeEpoxyModel.Holder> {
  /**
   * Called in handlePostBind with the adapter position; only its presence takes part in equals and
   * hashCode.
   */
  private OnModelBoundListener<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<HoroscopeModel, HoroscopeEpoxyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  protected HoroscopeEpoxyModel.Holder createNewHolder(ViewParent parent) {
    // A fresh Holder per row; the parent argument is not used.
    return new HoroscopeEpoxyModel.Holder();
  }

  @Override
  public void handlePostBind(HoroscopeEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Checked after the listener runs, so edits made by the listener are caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, HoroscopeEpoxyModel.Holder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public HoroscopeModel horoscopeWork(HoroscopeBinder horoscopeWork) {
    // The argument is stored as horoscopeBinder; onMutation runs first so that Epoxy can detect a
    // change after the model was added.
    onMutation();
    this.horoscopeBinder=horoscopeWork;
    return this;
  }

  public HoroscopeModel id(long id) {
    super.id(id);
    return this;
  }

  public HoroscopeModel sectionConfig(SectionConfig sectionConfig) {
    // Same order as horoscopeWork: onMutation before the assignment.
    onMutation();
    this.sectionConfig=sectionConfig;
    return this;
  }


  @Override
  public void unbind(HoroscopeEpoxyModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The base adds the model, and addWithDebugValidation then records the state that
    // handlePreBind and handlePostBind compare against.
    addWithDebugValidation(controller);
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
    // Listeners are compared by presence only, not by identity.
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
    // Each data field is compared null-safely; two nulls count as equal.
    if (sunSign != null ? !sunSign.equals(that.sunSign) : that.sunSign != null) {
      return false;
    }
    if (period != null ? !period.equals(that.period) : that.period != null) {
      return false;
    }
    // Uses HoroscopeBinder's own equals, so whether two binders match depends on that class.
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
    // Kept in step with equals: four listener flags (1 or 0), then sunSign, period,
    // horoscopeBinder and sectionConfig (hash or 0), each folded with 31. With no listeners and
    // all fields null, base hash h gives h·31^8, wrapping on int overflow.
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
  protected int getDefaultLayout() {
    // Default layout for the row when none is set on the model.
    return R.layout.frag_horoscope;
  }
}
