/*
 * Registers this device's FCM token as an SNS platform endpoint and subscribes that endpoint to
 * topics or unsubscribes it. State lives in three places: the token and endpoint ARN in
 * AwsIdentityStore, each key's topic ARN in the ".topics" preferences, and each key's subscription
 * ARN plus the enabled flag in the main preferences. When the token changes, updateToken clears
 * the endpoint and subscription ARNs but keeps the topics. The next getEndpointArn then creates a
 * fresh endpoint, and setSubscribed(true) subscribes every topic again. All SNS calls run
 * synchronously on the caller's thread and fail with AmazonClientException.
 */
package com.ralvotor.whitelabel.awsPush.subscription;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.ralvotor.whitelabel.awsPush.PushConfig;
import com.ralvotor.whitelabel.awsPush.PushManager;
import com.ralvotor.whitelabel.awsPush.identity.AwsIdentityStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subscribes this device's SNS endpoint to topics. The subscription ARN of each key is kept in the preferences
 * file named after this class (read directly by the screens), and the topic ARN of each key in its ".topics" file.
 */
public class PushSubscriptionManager {
    /**
     * The token and endpoint keys live in AwsIdentityStore, while KEY_ENABLED lives in the
     * subscriptions preferences.
     */
    private static final String KEY_TOKEN = "push_token";
    private static final String KEY_ENDPOINT = "endpoint_arn";
    private static final String KEY_ENABLED = "push_enabled";

    private final AwsIdentityStore store;
    private final AmazonSNSClient snsClient;
    /**
     * subscriptions maps each key to its subscription ARN and also holds the push_enabled boolean.
     * topics maps the same keys to topic ARNs.
     */
    private final SharedPreferences subscriptions;
    private final SharedPreferences topics;

    public interface SubscribeCallback {
        void onSubscribed();

        void onError();
    }

    public interface UnsubscribeCallback {
        void onUnsubscribed();

        void onError();
    }

    public PushSubscriptionManager(Context context, AwsIdentityStore store, CognitoCachingCredentialsProvider credentialsProvider,
                                   String userPoolId, ClientConfiguration configuration, String bucketName,
                                   String[] extraHosts, Regions region) {
        this.store = store;
        this.snsClient = new AmazonSNSClient(credentialsProvider, configuration);
        // The region is set on the client, so every SNS call goes to that region.
        this.snsClient.setRegion(region);
        this.subscriptions = context.getSharedPreferences(PushSubscriptionManager.class.getName(), Context.MODE_PRIVATE);
        this.topics = context.getSharedPreferences(PushSubscriptionManager.class.getName() + ".topics", Context.MODE_PRIVATE);
    }

    public static PushSubscriptionManager getInstance(Context context) {
        // Initialises PushManager first, so the returned manager is always the one PushManager
        // holds.
        PushManager.initialize(context);
        return PushManager.getInstance().getSubscriptionManager();
    }

    /** A new FCM token: remembered, and with syncWithServer the SNS endpoint is registered for it. */
    public void updateToken(String token, boolean syncWithServer) {
        // Updated even when the token is unchanged, because getEndpointArn falls back to this
        // value.
        PushConfig.pushToken = token;
        // token must not be null. Example: the token changes from A to B with topics "sports" and
        // "tech" stored. Both subscription ARNs and the endpoint ARN are cleared. With
        // syncWithServer, an endpoint is then created for B and both topics are subscribed again.
        if (!token.equals(store.get(KEY_TOKEN))) {
            store.put(KEY_TOKEN, token);
            store.put(KEY_ENDPOINT, "");
            SharedPreferences.Editor editor = subscriptions.edit();
            // Keys are taken from the topics file, so push_enabled in the same preferences
            // survives.
            for (String key : topics.getAll().keySet()) editor.remove(key);
            editor.apply();
        }
        if (syncWithServer) {
            try {
                // Called for its side effect: it creates and stores the endpoint if none is
                // cached, even when no topics exist.
                getEndpointArn();
                if (isEnabled()) setSubscribed(true);
            } catch (AmazonClientException e) {
                e.printStackTrace();
            }
        }
    }

    private String getEndpointArn() {
        String endpointArn = store.get(KEY_ENDPOINT);
        // Empty means no endpoint was ever made, or updateToken cleared it. It is created once and
        // then cached.
        if (endpointArn.isEmpty()) {
            String token = store.get(KEY_TOKEN);
            // Falls back to the in-memory token when the store has none.
            if (token.isEmpty() && PushConfig.pushToken != null) token = PushConfig.pushToken;
            endpointArn = snsClient.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(PushConfig.awsAndroidArn).withToken(token)).getEndpointArn();
            store.put(KEY_ENDPOINT, endpointArn);
        }
        return endpointArn;
    }

    public Map<String, TopicSubscription> getTopics() {
        Map<String, TopicSubscription> map = new LinkedHashMap<>();
        // The topics file drives the map. A key with no subscription ARN gets "", so
        // isSubscribed() is false for it. Iteration order follows whatever getAll() returns.
        for (Map.Entry<String, ?> e : topics.getAll().entrySet())
            map.put(e.getKey(), new TopicSubscription(String.valueOf(e.getValue()), subscriptions.getString(e.getKey(), "")));
        return map;
    }

    public boolean isEnabled() {
        // Defaults to true until setEnabled(false) is called.
        return subscriptions.getBoolean(KEY_ENABLED, true);
    }

    public void setEnabled(boolean enabled) {
        // The flag is saved before any network call, so it persists even if some subscriptions
        // then fail.
        subscriptions.edit().putBoolean(KEY_ENABLED, enabled).apply();
        setSubscribed(enabled);
    }

    /** Master switch: subscribes every known topic again, or unsubscribes them all (the topics are kept). */
    public void setSubscribed(boolean subscribed) {
        // Each topic is tried on its own; a failure is logged and the loop moves on. Unsubscribing
        // leaves the topic ARN in place, so a later call with true can subscribe it again.
        for (Map.Entry<String, TopicSubscription> e : getTopics().entrySet()) {
            TopicSubscription topic = e.getValue();
            try {
                if (subscribed && !topic.isSubscribed()) {
                    subscribeTopic(topic, e.getKey());
                } else if (!subscribed && topic.isSubscribed()) {
                    snsClient.unsubscribe(topic.getSubscriptionArn());
                    subscriptions.edit().remove(e.getKey()).apply();
                }
            } catch (AmazonClientException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void subscribeTopic(TopicSubscription topic, String key) throws AmazonClientException {
        // getEndpointArn may first create the endpoint. Nothing is stored unless SNS returns
        // successfully.
        String subscriptionArn = snsClient.subscribe(topic.getTopicArn(), "application", getEndpointArn()).getSubscriptionArn();
        topic.setSubscriptionArn(subscriptionArn);
        // Both preferences and the passed topic object are updated only after success.
        topics.edit().putString(key, topic.getTopicArn()).apply();
        subscriptions.edit().putString(key, subscriptionArn).apply();
    }

    public void subscribe(TopicSubscription topic, String key, SubscribeCallback callback) {
        try {
            subscribeTopic(topic, key);
        } catch (AmazonClientException e) {
            e.printStackTrace();
            // Returns early, so onSubscribed is never called after onError.
            if (callback != null) callback.onError();
            return;
        }
        if (callback != null) callback.onSubscribed();
    }

    public void subscribe(Context context, TopicSubscription topic, String key) {
        // No callback is passed, so errors are only printed.
        subscribe(topic, key, null);
    }

    public void unsubscribe(String subscriptionArn, String key, UnsubscribeCallback callback) {
        try {
            // A null or empty ARN skips SNS but still removes the key locally.
            if (subscriptionArn != null && !subscriptionArn.isEmpty()) snsClient.unsubscribe(subscriptionArn);
        } catch (AmazonClientException e) {
            e.printStackTrace();
            if (callback != null) callback.onError();
            return;
        }
        // Unlike setSubscribed(false), this also forgets the topic, so it is not subscribed again
        // later.
        subscriptions.edit().remove(key).apply();
        topics.edit().remove(key).apply();
        if (callback != null) callback.onUnsubscribed();
    }
}
