/*
 * ButterKnife binding that stores the item's parentLL view in
 * WeblinkEpoxyModel.Holder.webViewParentLL and clears it on unbind.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class WeblinkEpoxyModel$Holder_ViewBinding implements Unbinder{

  private WeblinkEpoxyModel.Holder target;
  @UiThread
  public WeblinkEpoxyModel$Holder_ViewBinding(WeblinkEpoxyModel.Holder holder, View source) {
    this.target = holder;
    // The view is looked up as a plain View with no type check, but a missing parentLL view still
    // throws.
    holder.webViewParentLL = butterknife.internal.Utils.findRequiredView(source, R.id.parentLL, "field 'webViewParentLL'");
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webViewParentLL = null;
    target = null;
  }
}
