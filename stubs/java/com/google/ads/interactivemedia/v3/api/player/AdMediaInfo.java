// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served here), with only the members the app calls.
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
