/*
 * ButterKnife view binding for TopAdsHolder: the constructor finds the adLayout LinearLayout in
 * the item view and stores it in the holder, and unbind clears it again.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class TopAdsEpoxyModel$TopAdsHolder_ViewBinding implements Unbinder{

  private TopAdsEpoxyModel.TopAdsHolder target;
  @UiThread
  public TopAdsEpoxyModel$TopAdsHolder_ViewBinding(TopAdsEpoxyModel.TopAdsHolder holder, View source) {
    this.target = holder;
    holder.adView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.adView = null;
    target = null;
  }
}
