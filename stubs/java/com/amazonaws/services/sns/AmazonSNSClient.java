// Stand-in for Amazon SNS (aws-android-sdk-sns, not served here). SNS can't be reached: the platform
// endpoints and topic subscriptions are kept in this process, as the service keeps them, so that a
// subscription can be looked up and removed again by its ARN.
package com.amazonaws.services.sns;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SubscribeResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AmazonSNSClient {
    /** endpoint ARN by device token, and topic ARN + endpoint ARN by subscription ARN */
    private static final Map<String, String> endpoints = new HashMap<>();
    private static final Map<String, String[]> subscriptions = new HashMap<>();
    /**
     * Unused; every client shares one store, whereas SNS keeps state per region.
     */
    private Regions region = Regions.US_EAST_1;

    public AmazonSNSClient(CognitoCachingCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
    }

    public void setRegion(Regions region) {
        this.region = region;
    }

    public CreatePlatformEndpointResult createPlatformEndpoint(CreatePlatformEndpointRequest request) {
        if (request.getToken() == null || request.getToken().isEmpty())
            throw new AmazonClientException("Invalid parameter: Token");
        synchronized (endpoints) {
            // Keyed by token only, so another platform application gets this same ARN, unlike SNS.
            String arn = endpoints.get(request.getToken());
            if (arn == null) {
                String app = request.getPlatformApplicationArn() == null ? "" : request.getPlatformApplicationArn();
                arn = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                endpoints.put(request.getToken(), arn);
            }
            return new CreatePlatformEndpointResult().withEndpointArn(arn);
        }
    }

    public SubscribeResult subscribe(String topicArn, String protocol, String endpoint) {
        if (topicArn == null || topicArn.isEmpty()) throw new AmazonClientException("Invalid parameter: TopicArn");
        synchronized (subscriptions) {
            for (Map.Entry<String, String[]> e : subscriptions.entrySet())
                if (e.getValue()[0].equals(topicArn) && e.getValue()[1].equals(endpoint))
                    return new SubscribeResult().withSubscriptionArn(e.getKey());
            String arn = topicArn + ":" + UUID.randomUUID();
            subscriptions.put(arn, new String[]{topicArn, endpoint});
            return new SubscribeResult().withSubscriptionArn(arn);
        }
    }

    public void unsubscribe(String subscriptionArn) {
        synchronized (subscriptions) {
            if (subscriptions.remove(subscriptionArn) == null)
                throw new AmazonClientException("NotFound: Subscription does not exist");
        }
    }
}
