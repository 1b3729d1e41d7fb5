/*
 * Stand-in for PubMatic OpenWrap's com.pubmatic.sdk.webrendering.ui web view for MRAID creatives: a
 * WebView that hands the back key to a listener while an ad is resized or expanded.
 */
package com.pubmatic.sdk.webrendering.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class ExpandableWebView extends WebView {
    public interface BackPressListener {
        void onBackPressed();
    }

    private BackPressListener backPressListener;

    public ExpandableWebView(Context context) {
        super(context);
    }

    public void setWebViewBackPress(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            backPressListener.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
