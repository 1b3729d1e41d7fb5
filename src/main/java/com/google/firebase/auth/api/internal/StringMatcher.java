/*
 * Single-method check that reports whether a given string matches.
 */
package com.google.firebase.auth.api.internal;

public interface StringMatcher {
    boolean matches(String str);
}
