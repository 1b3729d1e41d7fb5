// Stand-in for Amazon SNS's CreatePlatformEndpoint request (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

/**
 * Fluent holder of a platform application ARN and a device token.
 */
public class CreatePlatformEndpointRequest {
    private String platformApplicationArn;
    private String token;

    public String getPlatformApplicationArn() { return platformApplicationArn; }

    public CreatePlatformEndpointRequest withPlatformApplicationArn(String arn) {
        this.platformApplicationArn = arn;
        return this;
    }

    public String getToken() { return token; }

    public CreatePlatformEndpointRequest withToken(String token) {
        this.token = token;
        return this;
    }
}
