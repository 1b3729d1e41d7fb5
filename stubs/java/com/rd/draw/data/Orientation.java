/*
 * Stand-in for PageIndicatorView's com.rd.draw.data.Orientation (com.romandanylyk:pageindicatorview
 * is not served here).
 */
package com.rd.draw.data;

public enum Orientation {HORIZONTAL, VERTICAL}
