/*
 * Wraps an email request, built from the email, action code settings and an optional extra string,
 * as a Void task call with an operation name chosen by the caller. buildApiCall sends the request
 * through one of two service methods, depending on the fallback flag. complete reports a null
 * result.
 */
package com.google.firebase.auth.api.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.internal.AuthResultInternal;

@VisibleForTesting
final class EmailAuthCall extends AuthApiCall<Void, AuthResultInternal> {
    @NonNull
    private final zzdb request;
    private final String operationName;

    public EmailAuthCall(String str, ActionCodeSettings actionCodeSettings, @Nullable String str2, String str3) {
        super(4);
        // A null or empty email throws IllegalArgumentException, so no request is built from it.
        Preconditions.checkNotEmpty(str, "email cannot be null or empty");
        this.request = new zzdb(str, actionCodeSettings, str2);
        this.operationName = str3;
    }

    @Override
    public final void complete() {
        setResult(null);
    }

    @Override
    public final String getOperationName() {
        return this.operationName;
    }

    @Override
    public final TaskApiCall<AuthClient, Void> buildApiCall() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // Outside fallback and legacy mode, the call declares that it needs the zze.b feature, and
        // auto-resolution is off. A service without that feature then fails the call with
        // UnsupportedApiCallException, which UnsupportedApiFallback handles by rerunning it. On
        // the fallback path the feature list is null.
        builder.setFeatures(this.useFallback || this.legacy ? null : new Feature[]{zze.b});
        builder.run((RemoteCall<AuthClient, TaskCompletionSource>) (client, source) -> {
            // A new handler is bound to each run's completion source, so a rerun completes its own
            // task.
            this.completionHandler = new TaskCompletionHandler<>(this, source);
            // The fallback path passes the request's fields separately.
            if (this.useFallback) {
                // Sends the request's J2() and K2() values as the String and ActionCodeSettings of
                // code 28, instead of sending the whole request under code 128.
                client.getAuthService().sendStringAndActionCodeSettings(this.request.J2(), this.request.K2(), this.callback);
                return;
            }
            client.getAuthService().sendZzdb(this.request, this.callback);
        });
        return builder.build();
    }
}
