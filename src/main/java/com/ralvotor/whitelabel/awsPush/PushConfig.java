/*
 * Process-wide mutable settings that PushManager reads when it builds its identity store and
 * subscription manager, so they must be assigned before PushManager.initialize runs; appName and
 * pushToken start null.
 */
package com.ralvotor.whitelabel.awsPush;

import com.amazonaws.regions.Regions;

public class PushConfig {

    public static Regions region = Regions.fromName("us-east-1");
    public static String identityPoolId = "";
    public static String storeName = "";
    public static String appName;
    public static String userAgent = "MobileHub YOUR_MOBILEHUB_PROJECT_ID aws-my-sample-app-android-v0.13";
    public static String userPoolId = "";
    public static String bucketName = "";
    public static String[] extraHosts = {};
    public static Regions identityRegion = Regions.fromName("us-east-1");
    public static String gcmId = "";
    public static String awsAppId = "";
    public static String awsAppArn = "";
    public static String awsAndroidArn = "";
    public static String pushToken;

}
