// Stand-in for Amazon SNS's Subscribe result (see AmazonSNSClient).
package com.amazonaws.services.sns.model;

public class SubscribeResult {
    private String subscriptionArn;

    public String getSubscriptionArn() { return subscriptionArn; }

    public SubscribeResult withSubscriptionArn(String arn) {
        this.subscriptionArn = arn;
        return this;
    }
}
