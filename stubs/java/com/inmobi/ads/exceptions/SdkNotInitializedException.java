/*
 * Stand-in for InMobi com.inmobi.ads.exceptions.SdkNotInitializedException: thrown when an ad object
 * is made before InMobiSdk.init.
 */
package com.inmobi.ads.exceptions;

public final class SdkNotInitializedException extends Exception {
    public SdkNotInitializedException(String tag) {
        super("Please initialize the SDK before creating a " + tag + " ad");
    }
}
