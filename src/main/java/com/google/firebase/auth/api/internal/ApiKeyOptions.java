/*
 * Holds one non-empty API key as the options for the auth API, and equality and hashing use that
 * key alone, so two instances with the same key compare equal. Copies are made through clone. Any
 * failure from clone is rethrown by copy without being wrapped.
 */
package com.google.firebase.auth.api.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class ApiKeyOptions extends CopyableApiOptions implements Api.ApiOptions.HasOptions {
    private final String apiKey;

    ApiKeyOptions(String str) {
        // A null or empty key throws IllegalArgumentException before the field is set.
        Preconditions.checkNotEmpty(str, "A valid API key must be provided");
        this.apiKey = str;
    }

    @Override
    public final CopyableApiOptions copy() {
        try {
            return (ApiKeyOptions) clone();
        } catch (Throwable throwable) {
            // T is erased in sneakyThrow, so a checked CloneNotSupportedException leaves copy
            // without being declared or wrapped. The throw keyword only satisfies the compiler,
            // because sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new ApiKeyOptionsCopy(this.apiKey).copy();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKeyOptions)) {
            return false;
        }
        return Objects.equal(this.apiKey, ((ApiKeyOptions) obj).apiKey);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.apiKey);
    }

    // Rethrows the exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
