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

    private a_2 c;

    private DrawManager a;
    private AnimationManager b;

    IndicatorManager(@Nullable a_2 callback) {
        this.c = callback;
        this.a = new DrawManager();
        this.b = new AnimationManager(a.indicator(), this);
    }

    @Override
    public void onValueUpdated(@Nullable Value value) {
        a.updateValue(value);
        if (c != null) {
            c.a();
        }
    }

    public AnimationManager b() {
        return b;
    }

    public DrawManager c() {
        return a;
    }

    public Indicator d() {
        return a.indicator();
    }

    interface a_2 {
        void a();
    }
}
