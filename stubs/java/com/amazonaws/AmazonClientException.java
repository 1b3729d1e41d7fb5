/*
 * Stand-in for the AWS SDK's com.amazonaws.AmazonClientException (aws-android-sdk is not served
 * here): a request could not reach AWS.
 */
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }
}
