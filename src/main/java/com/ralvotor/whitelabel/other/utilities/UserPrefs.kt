/*
 * Stores the signed-in user's profile, tokens, credit count, subscriber flag and login state in
 * one private SharedPreferences file. Each value is a read-write property: the getter reads the
 * stored value, and the setter writes it back asynchronously with apply. saveSsoLogin stores a
 * whole login result at once, then uses the app configuration to work out the logged-in flag and
 * stores it too. Keys that were never written read back as empty strings, zero or false.
 */
package com.ralvotor.whitelabel.other.utilities

import android.content.Context
import android.content.SharedPreferences
import app.logging.Logger
import com.ralvotor.whitelabel.entity.AppConfiguration
import com.ralvotor.whitelabel.newindianexpress.R

class UserPrefs(context: Context) {

    private var appContext: Context? = null

    /**
     * Built on each read. With both names unset, the getters return empty strings, so the result
     * is a single space.
     */
    val fullName: String
        get() {
            return firstName + " " + lastName
        }
    /**
     * Assigned in init. The file name is the app_name string plus "-pref", so each app name gets
     * its own store.
     */
    private val prefs: SharedPreferences


    /**
     * Writes use apply, so later reads see the new value at once while the disk write happens in
     * the background.
     */
    var userId: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_ID", "")
        set(userId) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_ID", userId).apply()
        }
    var credits: Int
        get() = prefs.getInt("PREF_KEY_USER_CREDITS", 0)
        set(credits) {
            prefs.edit().putInt("PREF_KEY_USER_CREDITS", credits).apply()
        }

    var isActiveSubscriber: Boolean
        get() = prefs.getBoolean("PREF_KEY_USER_ACTIVE_SUBSCRIBER", false)
        set(active) {
            prefs.edit().putBoolean("PREF_KEY_USER_ACTIVE_SUBSCRIBER", active).apply()
        }

    var accessToken: String?
        get() = prefs.getString("PREF_KEY_ACCESS_TOKEN", "")
        set(accessToken) {
            prefs.edit().putString("PREF_KEY_ACCESS_TOKEN", accessToken).apply()
        }

    var firstName: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_FIRST_NAME", "")
        set(firstName) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_FIRST_NAME", firstName).apply()
        }

    var lastName: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_LAST_NAME", "")
        set(lastName) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_LAST_NAME", lastName).apply()
        }

    var email: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_EMAIL", "")
        set(email) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_EMAIL", email).apply()
        }

    var mobile: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_MOBILE", "")
        set(mobile) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_MOBILE", mobile).apply()
        }

    var profileImage: String?
        get() = prefs.getString("PREF_KEY_CURRENT_USER_PROFILE_IMAGE", "")
        set(profileImage) {
            prefs.edit().putString("PREF_KEY_CURRENT_USER_PROFILE_IMAGE", profileImage)
                .apply()
        }

    var sessionKey: String?
        get() = prefs.getString("PREF_KEY_USER_SESSION_KEY", "")
        set(email) {
            prefs.edit().putString("PREF_KEY_USER_SESSION_KEY", email).apply()
        }

    var isLoggedInMode: Boolean
        get() = prefs.getBoolean("PREF_KEY_USER_LOGGED_IN_MODE", false)
        set(loggedIn) {
            prefs.edit().putBoolean("PREF_KEY_USER_LOGGED_IN_MODE", loggedIn).apply()
        }

    /**
     * The property getters only touch prefs when they are called, so assigning it here, after
     * their declarations, is enough.
     */
    init {
        this.appContext = context
        prefs = context.getSharedPreferences(
            appContext!!.getString(R.string.app_name) + "-pref",
            Context.MODE_PRIVATE
        )
    }

    fun saveSsoLogin(
        sessionKeyParam: String?,
        userIdParam: String?,
        accessTokenParam: String?,
        firstNameParam: String?,
        lastNameParam: String?,
        emailParam: String?,
        mobileNumberParam: String?,
        profileImageParam: String?,
        isActiveSubscriberParam: Boolean
    ): Boolean {
        // Each assignment goes through its own setter and issues its own apply, so these writes
        // are not one atomic edit.
        sessionKey = sessionKeyParam
        userId = userIdParam
        accessToken = accessTokenParam
        email = emailParam
        firstName = firstNameParam
        lastName = lastNameParam
        mobile = mobileNumberParam
        profileImage = profileImageParam
        isActiveSubscriber = isActiveSubscriberParam
        Logger.debug("SsoLoginActivity", "userId : $userIdParam")

        val appConfig = AppConfiguration.getInstance(appContext)
        // For a non-Ralvotor account, both userId and access token must be non-empty; for example,
        // userId "u1" with token "" gives false. Otherwise a non-empty session key alone decides.
        // This throws if ssoLogin is not configured.
        isLoggedInMode = if (!appConfig.design.ssoLogin?.isRalvotorAccount!!) {
            (!userIdParam.isNullOrEmpty()) && (!accessTokenParam.isNullOrEmpty())
        } else {
            !sessionKeyParam.isNullOrEmpty()
        }
        return isLoggedInMode
    }

}
