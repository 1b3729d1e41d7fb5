/*
 * Stand-in for PageIndicatorView's com.rd.animation.type.AnimationType.
 */
package com.rd.animation.type;

public enum AnimationType {NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN}
