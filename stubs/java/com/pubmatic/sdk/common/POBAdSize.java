/*
 * Stand-in for PubMatic OpenWrap com.pubmatic.sdk.common.POBAdSize: a creative size in dp.
 */
package com.pubmatic.sdk.common;

public class POBAdSize {
    public static final POBAdSize BANNER_SIZE_320x50 = new POBAdSize(320, 50);

    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getAdHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
