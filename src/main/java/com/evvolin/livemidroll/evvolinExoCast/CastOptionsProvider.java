/*
 * Supplies Cast framework options that name the receiver application for sessions and declare no
 * additional session providers.
 */
package com.evvolin.livemidroll.evvolinExoCast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions.Builder builder = new CastOptions.Builder();
        builder.setReceiverApplicationId("YOUR_CAST_APP_ID");
        CastOptions options = builder.build();
        return options;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null here rather than an empty list.
        return null;
    }
}
