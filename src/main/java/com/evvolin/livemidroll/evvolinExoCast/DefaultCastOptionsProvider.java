/*
 * Default Cast options: names a receiver application, asks the framework to stop that receiver
 * when the session ends, and registers no additional session providers.
 */
package com.evvolin.livemidroll.evvolinExoCast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.Collections;
import java.util.List;

/** Default {@link OptionsProvider} for Cast. */
public final class DefaultCastOptionsProvider implements OptionsProvider {

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // An empty list, not null, signals that no session providers are added.
        return Collections.emptyList();
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions.Builder builder = new CastOptions.Builder();
        builder.setReceiverApplicationId("YOUR_DEFAULT_CAST_APP_ID");
        // Ending the sender's session also stops the receiver application instead of leaving it
        // running.
        builder.setStopReceiverApplicationWhenEndingSession(true);
        CastOptions options = builder.build();
        return options;
    }
}
