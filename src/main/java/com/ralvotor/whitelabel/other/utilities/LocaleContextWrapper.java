/*
 * Applies a locale two ways: wrap returns a new context built from a copied configuration, while
 * updateLocale changes the given context's resources in place; both also set the JVM default
 * locale.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Gives a Context the app's chosen language (prefs locale_pref/current_locale).
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Locale.setDefault(locale);
        // Copying the configuration leaves the base context's own configuration untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocaleContextWrapper(context.createConfigurationContext(configuration));
    }

    public static void updateLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Changes every user of these Resources, unlike wrap.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
