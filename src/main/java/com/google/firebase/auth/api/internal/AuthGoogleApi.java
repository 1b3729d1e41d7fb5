/*
 * GoogleApi subclass that adds nothing of its own; its constructor forwards the context, API,
 * options and exception mapper unchanged.
 */
package com.google.firebase.auth.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;

public final class AuthGoogleApi<O extends Api.ApiOptions> extends GoogleApi<O> {
    public AuthGoogleApi(Context context, Api<O> api, O o, StatusExceptionMapper statusExceptionMapper) {
        super(context, api, o, statusExceptionMapper);
    }
}
