// Stand-in for the AWS Android SDK's credentials provider type (aws-android-sdk-core, not served here).
package com.amazonaws.auth;

public interface AWSCredentialsProvider {
    void refresh();
}
