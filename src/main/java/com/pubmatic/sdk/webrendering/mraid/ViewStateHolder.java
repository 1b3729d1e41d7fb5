package com.pubmatic.sdk.webrendering.mraid;

/**
 * Holds the current MRAID view state.
 */
class ViewStateHolder {
  /**
   * Starts at LOADING; setState takes any state and checks no transition.
   */
  private ViewState state = ViewState.LOADING;

  ViewState getState() {
    return state;
  }

  void setState(ViewState state) {
    this.state = state;
  }
}
