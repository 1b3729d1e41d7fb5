/*
 * TextView that reads an integer "typeface" attribute from XML, maps it to a bundled Roboto font
 * and a text size, and applies both at construction. The chosen size is passed from loadTypeface
 * to applyAttributes through the textSize field.
 */
package com.android.viewerlib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.android.viewerlib.Styleables;

public class MyTextView extends TextView {
    /**
     * Shared by every instance and keyed by attribute value; the capacity of 7 matches values 0 to
     * 6.
     */
    private static final SparseArray<Typeface> typefaceCache  = new SparseArray<>(7);
    /**
     * Written as a side effect of loadTypeface and read afterwards by applyAttributes.
     */
    private float textSize;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 14;
        applyAttributes(context, attrs);
    }

    /**
     * Values 0 to 6 pick a font and a size from 26 down to 12. Any other value falls back to
     * Roboto-Light at 14, so every branch sets textSize.
     */
    private Typeface loadTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface;
        switch (typefaceValue) {
            case 0:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize = 26;
                break;
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize=22;
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                textSize=22;
                break;
            case 3:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                textSize=18;
                break;
            case 4:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize=16;
                break;
            case 5:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize=14;
                break;
            case 6:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize=12;
                break;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                textSize=14;
                break;
        }

        return typeface;
    }
    /**
     * Loads the font fresh on each call and stores it, replacing any earlier entry for the same
     * value.
     */
    private Typeface getCachedTypeface(Context context, int typefaceValue) throws IllegalArgumentException {
        Typeface typeface = loadTypeface(context, typefaceValue);
        typefaceCache.put(typefaceValue, typeface);
        return typeface;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.MyTextView);
        // With no attribute set, the value is 0, giving Roboto-Regular at 26.
        int  typefaceValue = typedArray.getInt(Styleables.MyTextView_typeface, 0);
        typedArray.recycle();
        setTypeface(getCachedTypeface(context, typefaceValue));
        // Must follow getCachedTypeface, which sets textSize; the float overload treats the value
        // as sp.
        setTextSize(textSize);
    }
}
