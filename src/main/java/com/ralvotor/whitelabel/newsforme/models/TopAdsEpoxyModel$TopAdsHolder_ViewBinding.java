package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class TopAdsEpoxyModel$TopAdsHolder_ViewBinding implements Unbinder{
  @UiThread
  public TopAdsEpoxyModel$TopAdsHolder_ViewBinding(TopAdsEpoxyModel.TopAdsHolder holder, View source) {
    holder.adView = butterknife.b.a.c(source, R.id.adLayout, "field 'adView'", LinearLayout.class);
  }

}
