package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ralvotor.whitelabel.newindianexpress.R;

public class WeblinkEpoxyModel$Holder_ViewBinding implements Unbinder{
  @UiThread
  public WeblinkEpoxyModel$Holder_ViewBinding(WeblinkEpoxyModel.Holder holder, View source) {
    holder.webViewParentLL = butterknife.b.a.b(source, R.id.parentLL, "field 'webViewParentLL'");
  }

}
