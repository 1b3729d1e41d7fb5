/*
 * Singleton implementation of ac, obtained through its static factory a. Each call with non-null
 * data wraps the data in a map under the "action_data" key. It then passes that map to a new
 * instance of this package's class a, built from the stored application context.
 */
package com.webengage.sdk.android.actions.a;

import android.content.Context;

import com.webengage.sdk.android.ac;
import com.webengage.sdk.android.ag;

import java.util.HashMap;
import java.util.Map;

public class b_2 implements ac {

    private static volatile b_2 b = null;
    public static final ac.a a = new ac.a() {
        @Override
        public ac a(Context context) {
            // Creates the instance on the first call; later calls return it regardless of the
            // context passed.
            if(b == null){
                b = new b_2(context);
            }
            return b;
        }
    };

    private Context c = null;

    private b_2(Context context) {
        // Keeps the application context so the long-lived singleton does not retain the caller's
        // context.
        this.c = context.getApplicationContext();
    }


    @Override
    public void a(ag query, Object data) {
        // Null data is dropped without any call to the data manager.
        if(data == null){
            return;
        }
        // Fully qualified: the simple name "a" resolves to the inherited ac.a here
        com.webengage.sdk.android.actions.a.a actionDataManager = new com.webengage.sdk.android.actions.a.a(c);
        actionDataManager.b(b(query, data));
    }

    public Map<String, Object> b(ag query, Object data) {
        Map<String, Object> actionData = new HashMap<String, Object>();
        // The data is stored unchanged under one key; the query argument is not used.
        actionData.put("action_data", data);
        return actionData;
    }

}
