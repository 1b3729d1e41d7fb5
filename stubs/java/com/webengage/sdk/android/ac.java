/*
 * Stand-in for a WebEngage SDK internal (obfuscated in the SDK itself as com.webengage.sdk.android.ac):
 * a handler of SDK actions, made through its factory ac.a.
 */
package com.webengage.sdk.android;

import android.content.Context;

public interface ac {
    void a(ag topic, Object data);

    interface a {
        ac a(Context context);
    }
}
