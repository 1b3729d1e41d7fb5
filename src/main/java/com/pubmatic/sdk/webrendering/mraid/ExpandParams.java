package com.pubmatic.sdk.webrendering.mraid;

/**
 * The MRAID expand properties: the expanded size in dp (0 for full screen).
 */
class ExpandParams {
  final int width;
  final int height;

  /**
   * A size of 0 or less becomes MATCH_PARENT in MraidController.
   */
  ExpandParams(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
