/*
 * Abstract Epoxy model for a web link row: bind passes the holder's parentLL view and the category
 * to the WebViewCard in webLinkBinder, and does nothing when no binder is set.
 */
package com.ralvotor.whitelabel.newsforme.models;

import android.view.View;

import butterknife.BindView;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.newindianexpress.R;
import app.webview.WebViewCard;

public abstract class WeblinkEpoxyModel extends EpoxyModelWithHolder<WeblinkEpoxyModel.Holder> {
    public Category category;
    public WebViewCard webLinkBinder;

    @Override
    public void bind(Holder holder) {
        // Any exception from the card's bind is printed and not rethrown.
        try {
            if (webLinkBinder != null)
                webLinkBinder.bind(holder.webViewParentLL, category);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static class Holder extends BaseEpoxyHolder {

        @BindView(R.id.parentLL)
        View webViewParentLL;
    }


}
