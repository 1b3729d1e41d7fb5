/*
 * Epoxy model for a web view card, built on WeblinkEpoxyModel. It adds chainable setters for the
 * category and the WebViewCard binder, bind and unbind hooks, and value equality. The setters call
 * onMutation before writing. addTo registers the model for Epoxy's debug validation, which the
 * pre-bind and post-bind checks use to detect changes made after adding or during binding. equals
 * and hashCode use the superclass result, whether each listener is set, and the two data fields.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;

import app.webview.WebViewCard;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;

public class WebviewCardModel extends WeblinkEpoxyModel implements GeneratedModel<WeblinkEpoxyModel.Holder> {
  private OnModelBoundListener<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelBoundListener;
  private OnModelUnboundListener<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelUnboundListener;
  private OnModelVisibilityChangedListener<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelVisibilityChangedListener;
  private OnModelVisibilityStateChangedListener<WebviewCardModel, WeblinkEpoxyModel.Holder> onModelVisibilityStateChangedListener;

  public WebviewCardModel setCategory(Category category) {
    // Calling onMutation before the assignment lets Epoxy reject a change once the model sits in a
    // controller.
    onMutation();
    this.category = category;
    return this;
  }

  @Override
  protected WeblinkEpoxyModel.Holder createNewHolder(ViewParent parent) {
    return new WeblinkEpoxyModel.Holder();
  }

  // After binding: notify the bound listener, then verify the model was not changed meanwhile.
  @Override
  public void handlePostBind(WeblinkEpoxyModel.Holder holder, int position) {
    // The listener is notified before validation, so edits it makes during binding are still
    // caught.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  // Before binding: verify the model was not changed since it was added.
  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, WeblinkEpoxyModel.Holder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Both this method and the id override end up in super.id, keeping one source for the id.
   */
  public WebviewCardModel setModelId(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(WeblinkEpoxyModel.Holder holder) {
    // The superclass releases the holder first; only then is the unbound listener called.
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  public WebviewCardModel setWebViewCard(WebViewCard webViewCard) {
    onMutation();
    this.webLinkBinder = webViewCard;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    // Adding must precede debug registration so the recorded state matches what was added.
    super.addTo(controller);
    addWithDebugValidation(controller);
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
    // Only the presence of each listener counts, not its identity.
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
    // With all listeners and both fields null, the result is super.hashCode() times 31 to the
    // sixth, wrapping on overflow.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (category != null ? category.hashCode() : 0);
    result = 31 * result + (webLinkBinder != null ? webLinkBinder.hashCode() : 0);
    return result;
  }

  @Override
  public EpoxyModel id(long id) {
    setModelId(id);
    return this;
  }

  @Override
  public String toString() {
    // The label webviewCardWork stands for webLinkBinder.
    return "WeblinkEpoxyModel_{"
        + "category=" + category
        + ", webviewCardWork=" + webLinkBinder
        + "}"
        + super.toString();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.webview_card;
  }
}
