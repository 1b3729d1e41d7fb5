package com.rd;

import androidx.annotation.Nullable;

import com.rd.b.b.b_2;

/**
 * Passes each updated value on and notifies the callback.
 */
public class a implements b_2.a {

    private a_2 c;

    private com.rd.c.a a;
    private com.rd.b.a b;

    a(@Nullable a_2 callback) {
        this.c = callback;
        this.a = new com.rd.c.a();
        this.b = new com.rd.b.a(a.b(), this);
    }

    @Override
    public void a(@Nullable com.rd.b.c.a value) {
        a.g(value);
        if (c != null) {
            c.a();
        }
    }

    public com.rd.b.a b() {
        return b;
    }

    public com.rd.c.a c() {
        return a;
    }

    public com.rd.c.c.a d() {
        return a.b();
    }

    interface a_2 {
        void a();
    }
}
