// Stand-in for Amazon Cognito's caching credentials provider (aws-android-sdk-core, not served here).
// Cognito can't be reached: the identity id is made once on the device and cached in its preferences,
// as the real provider caches the id Cognito hands out.
package com.amazonaws.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;

import java.util.UUID;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    private final SharedPreferences prefs;
    private final String identityPoolId;
    private final Regions region;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region,
                                             ClientConfiguration configuration) {
        this.prefs = context.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE);
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this(context, identityPoolId, region, new ClientConfiguration());
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public synchronized String getIdentityId() {
        String key = identityPoolId + ".identityId";
        String id = prefs.getString(key, null);
        if (id == null) {
            id = region.getName() + ":" + UUID.randomUUID();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    @Override
    public void refresh() {
    }

    public void clear() {
        prefs.edit().remove(identityPoolId + ".identityId").apply();
    }
}
