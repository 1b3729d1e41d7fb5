/*
 * Sends a UI version string to the auth service as a Void task call with a fixed operation name.
 * The string is wrapped in a request at construction, and buildApiCall sends either that request
 * or the string alone, depending on the fallback flag.
 */
package com.google.firebase.auth.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdf;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.internal.AuthResultInternal;

@VisibleForTesting
final class SetUiVersionCall extends AuthApiCall<Void, AuthResultInternal> {
    private final zzdf request;

    public SetUiVersionCall(String str) {
        super(9);
        this.request = new zzdf(str);
    }

    @Override
    public final void complete() {
        setResult(null);
    }

    @Override
    public final TaskApiCall<AuthClient, Void> buildApiCall() {
        TaskApiCall.Builder builder = TaskApiCall.builder();
        builder.setAutoResolveMissingFeatures(false);
        // The zzb feature requirement is dropped only in fallback or legacy mode, so only the
        // normal path can fail as unsupported and be retried by UnsupportedApiFallback.
        builder.setFeatures(this.useFallback || this.legacy ? null : new Feature[]{zze.b});
        builder.run((RemoteCall<AuthClient, TaskCompletionSource>) (client, source) -> {
            // Binding a handler to the current source on each run lets a rerun of the same call
            // complete its own task.
            this.completionHandler = new TaskCompletionHandler<>(this, source);
            // The fallback path passes the version string directly.
            if (this.useFallback) {
                client.getAuthService().setUiVersion(this.request.J2(), this.callback);
                return;
            }
            client.getAuthService().sendZzdf(this.request, this.callback);
        });
        return builder.build();
    }

    @Override
    public final String getOperationName() {
        return "setFirebaseUIVersion";
    }
}
