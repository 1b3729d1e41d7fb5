/*
 * Stand-in for PageIndicatorView's com.rd.animation.controller.ValueController: its listener of
 * animation frames.
 */
package com.rd.animation.controller;

import com.rd.animation.data.Value;

public class ValueController {
    public interface UpdateListener {
        void onValueUpdated(Value value);
    }
}
