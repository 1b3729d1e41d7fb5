/*
 * Registers the internal auth API from its client builder and client key, and creates a new
 * AuthServiceImpl on each createService call.
 */
package com.google.firebase.auth.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class InternalAuthApi {
    private static final Api.ClientKey<AuthClient> clientKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<AuthClient, ApiKeyOptions> clientBuilder = new AuthClientBuilder();
    /**
     * Static fields initialize in textual order, so the key and builder must stay declared above
     * API; otherwise API would receive nulls.
     */
    public static final Api<ApiKeyOptions> API = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    public static AuthServiceImpl createService(Context context, ApiKeyOptions apiKeyOptions) {
        return new AuthServiceImpl(context, apiKeyOptions);
    }
}
