/*
 * Stand-in for the AWS SDK's com.amazonaws.services.s3.model.S3Object.
 */
package com.amazonaws.services.s3.model;

import java.io.InputStream;

/**
 * Carries only the object's content stream.
 */
public class S3Object {
    private InputStream objectContent;

    public InputStream getObjectContent() {
        return objectContent;
    }

    public void setObjectContent(InputStream objectContent) {
        this.objectContent = objectContent;
    }
}
