// Stand-in for Amazon SNS's CreatePlatformEndpoint result (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class CreatePlatformEndpointResult {
    private String endpointArn;

    public String getEndpointArn() { return endpointArn; }

    public CreatePlatformEndpointResult withEndpointArn(String arn) {
        this.endpointArn = arn;
        return this;
    }
}
