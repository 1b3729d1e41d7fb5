package com.pubmatic.sdk.webrendering.mraid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** An interface defining the callbacks for an MRAID view's regular and expanded views. */
interface MraidViewListener {

  /**
   * Signals the MRAID ad view or expanded view is ready.
   */
  void onReady();

  /** Signals the MRAID ad view or expanded view is closing. */
  void onClose();

  /** Signals the MRAID ad view or expanded is opening a third-party URL. */
  void openUrl(String url);

  /** Handles a back press and returns whether it was consumed. */
  boolean onBackPressed(boolean keepAd);

  /**
   * Sets the given view as the content view.
   */
  void setContentView(@Nullable View view);

  /**
   * Requests to add the given view to the current view hierarchy.
   */
  void addView(@NonNull View view);

  /**
   * Removes a view which was added to the current view hierarchy via {@link #addView(View)}.
   */
  void removeView(View view);

  /** Signals the MRAID ad view or expanded view has become visible. */
  void onShow();

  /** Signals the MRAID ad view or expanded view is hiding. */
  void onHide();

  /**
   * Signals the MRAID ad view or expanded view is firing unload.
   */
  void onDestroy();
}
