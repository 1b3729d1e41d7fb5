/*
 * Declares eleven operations over an API keyed by Cast.CastOptions: nine return Task objects that
 * complete asynchronously, one returns a boolean directly, and one takes a zzp and returns
 * nothing.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.tasks.Task;

@ShowFirstParty
public interface zzn extends HasApiKey<Cast.CastOptions> {

    Task<Void> zzb();

    Task<Void> zzc();

    boolean c();

    /**
     * Both this method and the next yield an application connection result; only the next one
     * takes LaunchOptions.
     */
    Task<Cast.ApplicationConnectionResult> e(String first, String second);

    Task<Cast.ApplicationConnectionResult> f(String name, LaunchOptions launchOptions);

    Task<Void> b(String name);

    void g(zzp value);

    Task<Void> d(String first, String second);

    Task<Void> h(String name, Cast.MessageReceivedCallback messageReceivedCallback);

    Task<Void> m(boolean enabled);

    Task<Status> zza(String name);
}
