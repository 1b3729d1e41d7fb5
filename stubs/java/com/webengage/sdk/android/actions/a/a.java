/*
 * Stand-in for a WebEngage SDK internal (obfuscated in the SDK itself as
 * com.webengage.sdk.android.actions.a.a): stores the data of the last action, as JSON, in the
 * app's private preferences.
 */
package com.webengage.sdk.android.actions.a;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class a {
    private final Context context;

    public a(Context context) {
        this.context = context;
    }

    public void b(Map<String, Object> actionData) {
        context.getSharedPreferences("webengage_actions", Context.MODE_PRIVATE).edit()
                .putString("action_data", new JSONObject(actionData).toString()).apply();
    }
}
