package com.ralvotor.whitelabel.newsforme.models;

import androidx.annotation.LayoutRes;

import app.webview.WebViewCard;
import com.airbnb.epoxy.e0;
import com.airbnb.epoxy.g0;
import com.airbnb.epoxy.h0;
import com.airbnb.epoxy.i0;
import com.airbnb.epoxy.n;
import com.airbnb.epoxy.s;
import com.airbnb.epoxy.u;
import com.airbnb.epoxy.v;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;

public class WebviewCardModel extends WeblinkEpoxyModel implements v<WeblinkEpoxyModel.Holder> {
  private e0<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelBoundListener;
  private g0<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelUnboundListener;
  private i0<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelVisibilityChangedListener;
  private h0<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public WebviewCardModel setCategory(Category category) {
    v();
    this.category = category;
    return this;
  }

  @Override
  protected WeblinkEpoxyModel.Holder F() {
    return new WeblinkEpoxyModel.Holder();
  }

  // After binding: notify the bound listener, then verify the model was not changed meanwhile.
  @Override
  public void a(WeblinkEpoxyModel.Holder holder, int position) {
    if (onModelBoundListener != null) {
      onModelBoundListener.a(this, holder, position);
    }
    B("The model was changed during the bind call.", position);
  }

  // Before binding: verify the model was not changed since it was added.
  @Override
  public void b(u viewHolder, WeblinkEpoxyModel.Holder holder, int position) {
    B("The model was changed between being added to the controller and being bound.", position);
  }

  public WebviewCardModel setModelId(long id) {
    super.r(id);
    return this;
  }

  @Override
  public void A(WeblinkEpoxyModel.Holder holder) {
    super.A(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.a(this, holder);
    }
  }

  public WebviewCardModel setWebViewCard(WebViewCard webViewCard) {
    v();
    this.webLinkBinder = webViewCard;
    return this;
  }

  @Override
  public void e(n controller) {
    super.e(controller);
    f(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof WebviewCardModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    WebviewCardModel that = (WebviewCardModel) o;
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
    if (category != null ? !category.equals(that.category) : that.category != null) {
      return false;
    }
    return webLinkBinder != null ? webLinkBinder.equals(that.webLinkBinder) : that.webLinkBinder == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (webLinkBinder != null ? webLinkBinder.hashCode() : 0);
    return result;
  }

  @Override
  public s r(long id) {
    setModelId(id);
    return this;
  }

  @Override
  public String toString() {
    return "WeblinkEpoxyModel_{"
        + "category=" + category
        + ", webviewCardWork=" + webLinkBinder
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int k() {
    return R.layout.webview_card;
  }
}
