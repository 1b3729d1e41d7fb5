package com.ralvotor.whitelabel.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests and the start: the phone's Google Play services and Play Store apps, which a phone has and the JVM doesn't.
 * install() puts them on the phone as a phone has them: system apps, enabled, at the version the app's manifest asks
 * for (com.google.android.gms.version) and signed with Google's key (the first the client library knows), so
 * GoogleApiAvailability answers that Play services are there. The Play Store offers no billing service here, and Play
 * services no advertising ID.
 */
public final class PlayServices {

    private PlayServices() {
    }

    public static void install() throws Exception {
        // The first of the client library's known Google signatures, taken as it stands, becomes
        // the packages' signature.
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method encoded = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        encoded.setAccessible(true);
        Signature google = new Signature((byte[]) encoded.invoke(((Object[]) known.get(null))[0]));
        // Both packages get the same version, signature and flags.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            // This is the version the client library checks against, so Play services are neither
            // missing nor too old.
            app.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            app.signatures = new Signature[] {google};
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = name;
            // A system app, installed; ApplicationInfo is enabled by default.
            app.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        // no advertising-ID service to bind: the Facebook SDK's caller would wait on its binder for good
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }
}
