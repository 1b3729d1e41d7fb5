package com.ralvotor.whitelabel.other.utilities;

/**
 * App-wide constants read through Helper.
 */
public class AppConstants {

    /** The key this app is registered under with the publisher's API; set once it is known. */
    public static String appKey;
}
