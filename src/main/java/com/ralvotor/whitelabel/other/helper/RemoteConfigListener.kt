/*
 * Handles the completed fetchAndActivate for one category. On success it reads the string stored
 * under key, and if it equals the category id ignoring case, it appends a new Category to the
 * shared list and sets a preference flag for the news-for-me audience. A failed task is only
 * logged.
 */
package com.ralvotor.whitelabel.other.helper

import androidx.appcompat.app.AppCompatActivity
import app.logging.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen
import com.ralvotor.whitelabel.entity.Category

internal class RemoteConfigListener constructor(private val firebaseRemoteConfig: FirebaseRemoteConfig,
                                                private val key: String,
                                                private val id: String,
                                                private val name: String,
                                                private val type: String,
                                                private val icon: String,
                                                private val list: ArrayList<Category>,
                                                private val activity: AppCompatActivity) : OnCompleteListener<Boolean> {

    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            // The result is true when newly fetched values were activated and false when the
            // active config was already current. It is only logged.
            val updated = task.result!!
            val catId = firebaseRemoteConfig.getString(key)
            Logger.debug("firebaseRemoteConfig", "source: " + firebaseRemoteConfig.getValue(key).source)
            Logger.debug("firebaseRemoteConfig",
                    "cat value in remote config for key $key is- $catId")
            // For example, key "cat_12" holding "12" or "12" in any letter case matches id "12",
            // while any other value leaves the list and preferences untouched.
            if (catId.equals(id, ignoreCase = true)) {
                Logger.debug("firebaseRemoteConfig", "cat match in remote: $key")
                val category = Category(id, name, type, icon, null, "")
                list.add(category)
                // This listener only ever sets the flag to true, and no shown path clears it.
                Helper.putBooleanPref(activity,
                        "remote-config-pref", "is_user_part_of_news_for_me_audience", true)
            }
            Logger.debug("firebaseRemoteConfig", "Config params updated: $updated")
        } else {
            Logger.debug(AppConfigSplashScreen::class.java.simpleName, "Up-dation failed")
        }

    }
}
