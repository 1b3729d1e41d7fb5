/*
 * Stand-in for the AWS SDK's com.amazonaws.services.s3.AmazonS3Client. S3 cannot be reached from
 * here, so getObject fails as the SDK does when the request cannot be sent.
 */
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

public class AmazonS3Client {
    private final Region region;

    public AmazonS3Client(CognitoCachingCredentialsProvider provider, Region region) {
        this.region = region;
    }

    public S3Object getObject(GetObjectRequest request) {
        throw new AmazonClientException("Unable to execute HTTP request: s3." + region.getName()
                + ".amazonaws.com/" + request.getBucketName() + "/" + request.getKey());
    }
}
