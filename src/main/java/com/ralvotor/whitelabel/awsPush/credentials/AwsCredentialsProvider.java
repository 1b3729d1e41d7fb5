/*
 * Builds one Cognito caching credentials provider from the identity pool id and region in
 * PushConfig. It uses the application context, so the provider holds no activity.
 */
package com.ralvotor.whitelabel.awsPush.credentials;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.ralvotor.whitelabel.awsPush.PushConfig;

/**
 * Cognito credentials for the push identity pool.
 */
public class AwsCredentialsProvider {
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AwsCredentialsProvider(Context context, ClientConfiguration configuration) {
        String poolId = PushConfig.identityPoolId;
        credentialsProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(), poolId, PushConfig.identityRegion);
    }

    /**
     * The same provider instance is returned on every call.
     */
    public CognitoCachingCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
