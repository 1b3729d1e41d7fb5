/*
 * Reads the menu JSON stored under "menu" in the "AppConfig" preferences and walks its "data"
 * category tree depth first. For every category it starts a Firebase Remote Config
 * fetchAndActivate. A RemoteConfigListener handles each result and adds the category to one shared
 * list when the remote value under "cat_<id>" equals that id. load is the only entry point, and
 * JSON syntax errors are printed and otherwise ignored.
 */
package com.ralvotor.whitelabel.other.helper

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ralvotor.whitelabel.entity.Category
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object MenuConfigLoader {

    /**
     * This method is used to read menu json from local shared preference
     */
    private fun readMenuConfig(activity: AppCompatActivity) {
        val menuJson = RwPref.getInstance(activity,
                "AppConfig").getString("menu", "")
        // A missing or empty menu skips parsing entirely, and malformed JSON is caught below and
        // only printed.
        if (menuJson != null && !TextUtils.isEmpty(menuJson)) {
            try {
                val menuObject = JSONObject(menuJson)
                parseMenuJson(menuObject, activity)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * This method is used to parse a category array, including its sub categories
     */
    private fun parseCategories(array: JSONArray,
                                list: ArrayList<Category>, activity: AppCompatActivity) {
        // Get Firebase Remote Config instance
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Define Firebase Remote Config Settings.
        val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build()
        // The settings are applied again on every call, recursive ones included. The 10 second
        // minimum interval lets fetches close together be served from the cached config.
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
        val categoryCount = array.length()
        for (i in 0 until categoryCount) {
            // Each element is expected to be an object, and a null here makes the cast throw.
            val catObj = array.optJSONObject(i) as JSONObject
            run {
                val subCategoryArray = catObj.optJSONArray("sub_category")
                // Sub categories are processed before their parent, so their fetches are requested
                // first, though completion order is up to Firebase.
                if (subCategoryArray != null && subCategoryArray.length() > 0) {
                    // recursive call
                    parseCategories(subCategoryArray, list, activity)
                }
                val title = catObj.optString("name")
                val catId = catObj.optString("id")
                val catType = catObj.optString("type")
                val catImage = catObj.optString("icon")
                // For example, id "12" is looked up under the remote key "cat_12".
                val key = "cat_$catId"
                // The activity-scoped listener is removed when the activity stops, so results that
                // arrive later are not handled.
                firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity,
                        RemoteConfigListener(firebaseRemoteConfig, key, catId, title, catType, catImage, list, activity))


            }
        }
    }

    /**
     * This method is used to parse main menu json
     */
    private fun parseMenuJson(menuObject: JSONObject
                              , activity: AppCompatActivity) {
        val menuArray = menuObject.optJSONArray("data") ?: return
        // Every listener started by this parse, nested ones included, appends to this same list.
        val list = ArrayList<Category>()
        parseCategories(menuArray, list, activity)
    }

    /**
     * load config file from local shared preferences
     */
    fun load(context: AppCompatActivity) {
        readMenuConfig(context)
    }
}
