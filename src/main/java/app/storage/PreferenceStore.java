/*
 * Reads and writes string values in the private "app_data" shared preferences file. Reads return
 * "" for a missing key. Writes use commit(), which saves synchronously and blocks the calling
 * thread until the write finishes.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    
    public static String getPreference(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value;
    }
    
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

}
