/*
 * Owns a DrawManager and an AnimationManager that work on the same indicator, and registers itself
 * as the animation's update listener. Each animated value goes first to the drawer and then the
 * optional listener is notified.
 */
package com.rd;

import androidx.annotation.Nullable;

import com.rd.animation.AnimationManager;
import com.rd.animation.controller.ValueController;
import com.rd.animation.data.Value;
import com.rd.draw.DrawManager;
import com.rd.draw.data.Indicator;

/**
 * Passes each updated value on and notifies the callback.
 */
public class IndicatorManager implements ValueController.UpdateListener {

    private Listener listener;

    private DrawManager drawManager;
    private AnimationManager animationManager;

    IndicatorManager(@Nullable Listener callback) {
        this.listener = callback;
        this.drawManager = new DrawManager();
        // The animation manager takes the draw manager's indicator, so the draw manager must be
        // created first.
        this.animationManager = new AnimationManager(drawManager.indicator(), this);
    }

    @Override
    public void onValueUpdated(@Nullable Value value) {
        drawManager.updateValue(value);
        // With a null callback, values are still passed to the drawer but nobody is notified.
        if (listener != null) {
            listener.onIndicatorUpdated();
        }
    }

    public AnimationManager animate() {
        return animationManager;
    }

    public DrawManager drawer() {
        return drawManager;
    }

    public Indicator indicator() {
        return drawManager.indicator();
    }

    interface Listener {
        void onIndicatorUpdated();
    }
}
