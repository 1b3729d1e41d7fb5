/*
 * Stand-in for the AWS SDK's com.amazonaws.services.s3.model.GetObjectRequest.
 */
package com.amazonaws.services.s3.model;

/**
 * Holds a bucket name and key, both fixed at construction.
 */
public class GetObjectRequest {
    private final String bucketName;
    private final String key;

    public GetObjectRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }
}
