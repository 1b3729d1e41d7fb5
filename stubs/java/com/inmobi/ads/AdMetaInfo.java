/*
 * Stand-in for InMobi com.inmobi.ads.AdMetaInfo: the bid and creative of a loaded ad.
 */
package com.inmobi.ads;

public final class AdMetaInfo {
    private final String creativeID;
    private final double bid;

    public AdMetaInfo(String creativeID, double bid) {
        this.creativeID = creativeID;
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeID;
    }

    public double getBid() {
        return bid;
    }
}
