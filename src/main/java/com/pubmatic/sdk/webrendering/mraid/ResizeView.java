/*
 * Hosts a web view in a box of a given size and offset inside a parent container. Setup stores the
 * parent, callback and web view, builds a wrapper with the web view and a close button in its top
 * right, and inserts this container at index 0 of the parent. attachToParent then brings it to the
 * front and starts watching layout for an orientation change. The close button, back press and
 * orientation change each detach the views and then report the web view to the ResizeListener,
 * while updateLayout resizes the wrapper in place.
 */
package com.pubmatic.sdk.webrendering.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.sdk.core.base.utils.OrientationUtils;
import app.sdk.core.views.CloseButtonFactory;

import com.pubmatic.sdk.common.log.PMLog;
import com.pubmatic.sdk.webrendering.ui.ExpandableWebView;

/**
 * A container view used to manage and display the resized content for an MRAID ad.
 * It places the web view with a close button at the given size and offset and closes it
 * on back press or when the orientation changes.
 */
class ResizeView extends RelativeLayout implements View.OnTouchListener {
    private ImageView closeButton;
    private Context context;
    private ExpandableWebView webView;
    private ViewGroup parentContainer;
    private RelativeLayout wrapperLayout;
    private ResizeListener callback;
    /**
     * Orientation captured at the end of setup, which the layout listener compares against to
     * detect a rotation.
     */
    private int orientation;
    /**
     * Installed on the web view by setBackPressEnabled, so callback must already be set by setup
     * before a back press can arrive.
     */
    private final ExpandableWebView.BackPressListener backPressListener = new ExpandableWebView.BackPressListener() {
        @Override
        public void onBackPressed() {
            detachViews();
            callback.onClose(webView);
        }
    };
    /**
     * Lets disableLayoutListener stop orientation-triggered closing without unregistering the
     * listener.
     */
    private boolean layoutListenerEnabled = true;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on each global layout once attachToParent registers it; e.g. portrait at setup
            // and landscape now closes the resize, while an unchanged orientation does nothing.
            int changedOrientation = OrientationUtils.getOrientation(context);
            PMLog.debug("PMResizeView", "currentOrientation :" + orientation + ", changedOrientation:" + changedOrientation);
            if (changedOrientation != orientation && layoutListenerEnabled) {
                detachViews();
                callback.onClose(webView);
            }
        }
    };

    ResizeView(@NonNull Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachWebView(final WebView webView, int width, int height, int offsetX, int offsetY) {
        closeButton = CloseButtonFactory.create(getContext());
        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detachViews();
                callback.onClose(webView);
            }
        });

        wrapperLayout = new RelativeLayout(context);
        // Only the left and top margins position the box, e.g. offsets 20 and 40 place its
        // top-left corner 20 px right and 40 px down inside this container.
        LayoutParams wrapperParam = new LayoutParams(width, height);
        wrapperParam.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);
        RelativeLayout.LayoutParams webviewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        wrapperLayout.addView(webView, webviewLayoutParams);
        wrapperLayout.addView(closeButton, closeBtnLayoutParams);
        addView(wrapperLayout, wrapperParam);

        // Intercept back press on WebView to close.
        setBackPressEnabled(true);
        // Prevent touch events from passing through this container.
        setOnTouchListener(this);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added at index 0, behind the parent's existing children, until attachToParent brings it
        // to the front.
        parentContainer.addView(this, 0, containerParams);
    }

    /**
     * Only stops the orientation check from closing; the listener stays registered until
     * detachViews.
     */
    void disableLayoutListener() {
        layoutListenerEnabled = false;
    }

    void updateLayout(int width, int height, int offsetX, int offsetY) {
        // Before setup has built the wrapper there is nothing to resize, so the call is ignored.
        if (wrapperLayout != null) {
            LayoutParams wrapperParams = new LayoutParams(width, height);
            wrapperParams.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);
            updateViewLayout(wrapperLayout, wrapperParams);
        }
    }

    /**
     * Fields must be set before attachWebView, which uses context, parentContainer, callback and
     * webView; the orientation baseline is read only after attaching.
     */
    void setup(@NonNull final ViewGroup host, @NonNull ExpandableWebView webView, int width, int height, int offsetX, int offsetY, ResizeListener callback) {
        this.webView = webView;
        this.context = webView.getContext();
        this.parentContainer = host;
        this.callback = callback;
        attachWebView(webView, width, height, offsetX, offsetY);
        orientation = OrientationUtils.getOrientation(context);
    }

    /**
     * Enable a way to handle the back press on WebView.
     *
     * @param enable Enabling the value will enable the back press perform.
     */
    void setBackPressEnabled(boolean enable) {
        // Before setup there is no web view, so the call has no effect.
        if (webView != null) {
            webView.setWebViewBackPress(enable ? backPressListener : null);
        }
    }

    /**
     * Remove resize layout views.
     */
    public void detachViews() {
        // Removes the web view from the wrapper so it no longer has this parent; before setup only
        // the touch listener and children are cleared.
        if (wrapperLayout != null && webView != null) {
            wrapperLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            wrapperLayout.removeView(closeButton);
            wrapperLayout.removeView(webView);
            webView.setWebViewBackPress(null);
        }
        setOnTouchListener(null);
        removeAllViews();
    }

    ImageView getCloseButton() {
        return this.closeButton;
    }

    void attachToParent() {
        if (parentContainer != null) {
            // Raises this container above the siblings it was inserted behind.
            parentContainer.bringChildToFront(this);
            parentContainer.requestFocus();
        }
        // Orientation watching starts here, not in setup, so a rotation between setup and this
        // call does not close the resize.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener is set on this container, so touches landing on it are consumed and do not
        // reach views beneath; only a web view source would pass them on.
        boolean isWebView = v instanceof ExpandableWebView;
        return !isWebView;
    }

    /**
     * Receives the web view when the resize closes, after the views have already been detached.
     */
    interface ResizeListener {
        void onClose(WebView webView);
    }
}
