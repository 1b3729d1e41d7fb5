/*
 * Pairs a topic ARN with a subscription ARN, normalising a null subscription ARN to "". This lets
 * isSubscribed test the length without null checks. toString gives the topic ARN.
 */
package com.ralvotor.whitelabel.awsPush.subscription;

/**
 * An SNS topic and this device's subscription to it (empty subscription ARN while not subscribed).
 */
public class TopicSubscription {
    private final String topicArn;
    private String subscriptionArn;

    public TopicSubscription(String topicArn, String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn == null ? "" : subscriptionArn;
    }

    public String getTopicArn() {
        return topicArn;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn == null ? "" : subscriptionArn;
    }

    public boolean isSubscribed() {
        // True for any non-empty string, whatever its content.
        return subscriptionArn.length() > 0;
    }

    @Override
    public String toString() {
        return topicArn;
    }
}
