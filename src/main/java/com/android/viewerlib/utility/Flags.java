/*
 * Process-wide mutable static counters and page geometry values, shared by any class in the
 * library, each starting at zero.
 */
package com.android.viewerlib.utility;

public class Flags {

    public static int first = 0;
    public static int second = 0;
    public static int third = 0;
    public static int fourth = 0;

    public static float pageWidth = 0;
    public static float pageHeight = 0;
    public static float offsetX = 0;
    public static float offsetY = 0;

}
