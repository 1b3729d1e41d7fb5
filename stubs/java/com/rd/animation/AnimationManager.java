/*
 * Stand-in for PageIndicatorView's com.rd.animation.AnimationManager. The stand-in does not animate:
 * selection changes show at once, so no frames reach the listener.
 */
package com.rd.animation;

import com.rd.animation.controller.ValueController;
import com.rd.draw.data.Indicator;

public class AnimationManager {
    private final Indicator indicator;
    private final ValueController.UpdateListener listener;

    public AnimationManager(Indicator indicator, ValueController.UpdateListener listener) {
        this.indicator = indicator;
        this.listener = listener;
    }
}
