/*
 * Continuation that reruns a failed auth call through the same service when the failure is
 * UnsupportedApiCallException.
 */
package com.google.firebase.auth.api.internal;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class UnsupportedApiFallback implements Continuation {
    private final EventSender call;
    private final AuthServiceImpl service;

    UnsupportedApiFallback(AuthServiceImpl authServiceImpl, EventSender eventSender) {
        this.service = authServiceImpl;
        this.call = eventSender;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Runs the call again on the fallback path when the service does not support it.
        if (task.getException() instanceof UnsupportedApiCallException) {
            this.call.enableFallback();
            // The same call object is run again, so whatever enableFallback changed on it applies
            // to the new attempt.
            return this.service.run(this.call);
        }
        // Successes and other failures are passed on as the original task object, not as its
        // result.
        return task;
    }
}
