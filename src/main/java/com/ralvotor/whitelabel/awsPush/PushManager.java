/*
 * Builds and keeps one process-wide PushManager that owns an identity store and a push
 * subscription manager. initialize creates an AWS client configuration with the configured user
 * agent and a credentials provider, passes them through Builder, and stores the result; later
 * calls do nothing while an instance exists. The constructor reads store name, user pool, bucket,
 * extra hosts and identity region straight from PushConfig, so those must be set first. The three
 * getters return the same subscription manager.
 */
package com.ralvotor.whitelabel.awsPush;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;
import com.ralvotor.whitelabel.awsPush.identity.AwsIdentityStore;
import com.ralvotor.whitelabel.awsPush.subscription.PushSubscriptionManager;
import com.ralvotor.whitelabel.awsPush.credentials.AwsCredentialsProvider;

public class PushManager {
    private AwsIdentityStore store;
    private PushSubscriptionManager service;

    public static PushManager instance;


    /**
     * Returns null until initialize or setInstance has stored a manager.
     */
    public static PushManager getInstance() {
        return instance;
    }

    /**
     * This local variable shadows the static field, so the new manager is published only through
     * the setInstance call below.
     */
    public static void initialize(Context context) {
        PushManager instance = getInstance();

        if (instance == null) {

            // Create AWS client configuration
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setUserAgent(PushConfig.userAgent);

            // Create AWS credentials provider
            AwsCredentialsProvider credentialsProvider = new AwsCredentialsProvider(context, clientConfiguration);

            // Build AWS mobile services client
            PushManager.Builder builder = new Builder(context)
                    .setRegion(PushConfig.region)
                    .setIdentityPoolId(PushConfig.identityPoolId)
                    .setCredentialsProvider(credentialsProvider)
                    .setConfiguration(clientConfiguration);

            instance = builder.build();
            setInstance(instance);

        }
    }

    /**
     * Replaces the shared manager unconditionally; storing null lets the next initialize build a
     * fresh one.
     */
    public static void setInstance(PushManager instance) {
        PushManager.instance = instance;
    }

    public PushSubscriptionManager getService() {
        return this.service;
    }

    public PushSubscriptionManager getSubscriptionManager() {
        return this.service;
    }

    public PushSubscriptionManager getTokenHandler() {
        return this.service;
    }

    /**
     * A null credentials provider fails here with a NullPointerException on the
     * getCredentialsProvider call.
     */
    private PushManager(Context context, String identityPoolId, Regions region, AwsCredentialsProvider credentialsProvider, ClientConfiguration configuration) {
        this.store = new AwsIdentityStore(context, PushConfig.storeName);
        this.service = new PushSubscriptionManager(
                context,
                this.store,
                credentialsProvider.getCredentialsProvider(),
                PushConfig.userPoolId,
                configuration,
                PushConfig.bucketName,
                PushConfig.extraHosts,
                PushConfig.identityRegion
        );

        // The store is started only after the subscription manager that holds it has been built.
        this.store.start();
    }

    public static class Builder {

        private Regions region;
        private String identityPoolId;
        private Context context;
        private AwsCredentialsProvider credentialsProvider;
        private ClientConfiguration configuration;

        public Builder(Context context) {
            // Keeps the application context, so a manager built from an Activity does not hold on
            // to that Activity.
            this.context = context.getApplicationContext();
        }

        /**
         * Any field not set through the setters is passed as null.
         */
        public PushManager build() {
            return new PushManager(
                    this.context,
                    this.identityPoolId,
                    this.region,
                    this.credentialsProvider,
                    this.configuration
            );
        }

        public PushManager.Builder setConfiguration(ClientConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public PushManager.Builder setIdentityPoolId(String identityPoolId) {
            this.identityPoolId = identityPoolId;
            return this;
        }

        public PushManager.Builder setRegion(Regions region) {
            this.region = region;
            return this;
        }

        public PushManager.Builder setCredentialsProvider(AwsCredentialsProvider credentialsProvider) {
            this.credentialsProvider = credentialsProvider;
            return this;
        }
    }
}
