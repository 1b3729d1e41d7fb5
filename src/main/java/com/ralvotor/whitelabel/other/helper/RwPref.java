/*
 * Wraps one private SharedPreferences file: reads go straight through, while chained putString
 * calls collect in one lazily made editor that apply or commit writes out and then drops.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file (e.g. "AppConfig": menu, source_data, source_blocked_data).
 * Writes are kept in an editor until apply() or commit().
 */
public class RwPref {

    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private RwPref(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new instance, so pending writes belong only to the instance that made
     * them.
     */
    public static RwPref getInstance(Context context, String name) {
        return new RwPref(context, name);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public RwPref putString(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    /**
     * Unlike apply, writes synchronously and reports success; with nothing pending it returns
     * true.
     */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean result = editor.commit();
        editor = null;
        return result;
    }
}
