/*
 * Reads and writes string values in a private SharedPreferences file that is opened lazily. Both
 * get and put call start first, so callers need not call it.
 */
package com.ralvotor.whitelabel.awsPush.identity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps this device's push identity (FCM token, SNS endpoint ARN) in a preferences file named by PushConfig.storeName.
 */
public class AwsIdentityStore {
    private final Context context;
    private final String storeName;
    private SharedPreferences prefs;

    public AwsIdentityStore(Context context, String storeName) {
        this.context = context.getApplicationContext();
        // A null or empty name falls back to this class's fully qualified name.
        this.storeName = storeName == null || storeName.isEmpty() ? AwsIdentityStore.class.getName() : storeName;
    }

    public void start() {
        if (prefs == null)
            prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        start();
        // A missing key gives "" rather than null, which is why callers test isEmpty().
        return prefs.getString(key, "");
    }

    public void put(String key, String value) {
        start();
        // apply() writes asynchronously.
        prefs.edit().putString(key, value).apply();
    }
}
