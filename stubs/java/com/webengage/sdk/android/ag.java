/*
 * Stand-in for a WebEngage SDK internal (obfuscated in the SDK itself as com.webengage.sdk.android.ag):
 * the topic an SDK action is sent under.
 */
package com.webengage.sdk.android;

public final class ag {
    private final String name;

    public ag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
