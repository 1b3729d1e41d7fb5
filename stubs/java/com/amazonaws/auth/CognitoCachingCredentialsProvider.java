/*
 * Stand-in for the AWS SDK's com.amazonaws.auth.CognitoCachingCredentialsProvider: the Cognito
 * identity pool and region that credentials would come from (no AWS service can be reached here).
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    /**
     * Context is ignored here; the SDK caches the identity ID in shared preferences through it.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }
}
