package com.ralvotor.whitelabel.other.utilities;

/**
 * App-wide constants read through Helper.
 */
public class AppConstants {

    /** The key this app identifies itself with to the publisher's API (its package name, set by WhitelabelApplication). */
    public static String appKey;
}
