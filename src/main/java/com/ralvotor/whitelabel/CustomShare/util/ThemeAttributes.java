/*
 * Reads one integer attribute from the context's theme and returns defaultValue when the theme
 * does not set it.
 */
package com.ralvotor.whitelabel.CustomShare.util;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.AttrRes;

public final class ThemeAttributes {
    public static int getIntegerAttribute(Context context, @AttrRes int attributeResId, int defaultValue) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attributeResId});
        int value = typedArray.getInteger(0, defaultValue);
        // The array is recycled after reading, so it must not be used again.
        typedArray.recycle();

        return value;
    }
}
