/*
 * Reads the plan config from the app configuration singleton and digs the first "subs" JSON object
 * out of the config string stored in preferences.
 */
package com.ralvotor.whitelabel.mvvm.subscription

import android.content.Context
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig
import com.ralvotor.whitelabel.other.helper.Helper
import org.json.JSONArray
import org.json.JSONObject

/** The app subscription's plans and features: the "subs" section of the site config the app keeps. */
class SubscriptionRepository {

    /**
     * Null when any link of the chain is missing.
     */
    fun subscriptionConfig(): AppSubscriptionConfig? =
        AppConfiguration.getInstance().platFormConfig?.featuresConfig?.appSubscriptionConfig

    fun subscriptionSection(context: Context): JSONObject {
        val configData = Helper.getPrefString(context, "AppConfig", "AppConfigData")
        return try {
            // No stored string, unparsable JSON or no "subs" object all give an empty object, so
            // callers never get null.
            find(JSONObject(configData ?: "{}"), "subs") ?: JSONObject()
        } catch (e: Exception) {
            JSONObject()
        }
    }

    private fun find(json: JSONObject, key: String): JSONObject? {
        // Depth first: the key is checked on this object before its children, and in arrays only
        // object elements are searched, e.g. {"a":[1,{"subs":{}}]} finds the inner object.
        json.optJSONObject(key)?.let { return it }
        for (name in json.keys()) {
            val child = json.opt(name)
            val found = when (child) {
                is JSONObject -> find(child, key)
                is JSONArray -> (0 until child.length()).asSequence().mapNotNull { child.optJSONObject(it) }
                    .mapNotNull { find(it, key) }.firstOrNull()
                else -> null
            }
            if (found != null) return found
        }
        return null
    }
}
