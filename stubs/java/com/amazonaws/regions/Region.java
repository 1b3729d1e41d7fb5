/*
 * Stand-in for the AWS SDK's com.amazonaws.regions.Region.
 */
package com.amazonaws.regions;

public final class Region {
    private final Regions region;

    private Region(Regions region) {
        this.region = region;
    }

    public static Region getRegion(Regions region) {
        // A new Region is built on each call here, whereas the SDK returns the Region looked up
        // from its loaded region metadata.
        return new Region(region);
    }

    public String getName() {
        return region.getName();
    }
}
