/*
 * Stand-in for the IMA SDK's com.google.ads.interactivemedia.v3.api.player.AdMediaInfo.
 */
package com.google.ads.interactivemedia.v3.api.player;

public final class AdMediaInfo {
    private final String url;

    public AdMediaInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
