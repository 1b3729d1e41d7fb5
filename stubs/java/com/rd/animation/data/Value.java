/*
 * Stand-in for PageIndicatorView's com.rd.animation.data.Value: one frame of an indicator animation.
 */
package com.rd.animation.data;

public interface Value {
}
