/*
 * Supplies the Cast framework's options. The receiver application id comes from the app's platform
 * configuration, or is an empty id when that configuration is absent. No additional session
 * providers are returned.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {


        PlatformConfig platformConfig = AppConfiguration.getInstance(context).platFormConfig;

        String castRecieverAppId = "";

        // Only the platform configuration is checked for null; the receiver id is passed on
        // exactly as loaded.
        if (platformConfig != null)
        castRecieverAppId = platformConfig.castRecieverAppId;


        CastOptions.Builder builder = new CastOptions.Builder();
        builder.setReceiverApplicationId(castRecieverAppId);
        return builder.build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
