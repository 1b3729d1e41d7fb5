/*
 * Builds the auth client when the API registration asks for one, passing all six arguments to
 * AuthClientImpl.
 */
package com.google.firebase.auth.api.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    AuthClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // The options arrive as Object, so anything other than ApiKeyOptions fails here with
        // ClassCastException, while null passes the cast as null.
        return new AuthClientImpl(context, looper, clientSettings, (ApiKeyOptions) obj, connectionCallbacks, onConnectionFailedListener);
    }
}
