/*
 * Reads one feature block from JSON into a title, an icon URL and enabled and premium flags. The
 * enabled flag follows the "s" value. The exception is a premium block for a subscribed user whose
 * viewer is disabled, which is forced off. Any exception during that check also leaves it off.
 */
package com.ralvotor.whitelabel.entity.designConfigs

import android.content.Context
import com.ralvotor.whitelabel.other.helper.Helper
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication
import org.json.JSONObject

class FabricationConfig(jsonObject: JSONObject?) {
    var iconUrl: String? = null
    var isEnable: Boolean = false
    var isPremium: Boolean = false
    var title: String? = null

    init {
        val application = WhitelabelApplication.getInstance()
        val applicationContext: Context = application.applicationContext
        try {
            // Premium only when "is_premium" is exactly 1; a null object gives false.
            isPremium = jsonObject != null && jsonObject.optInt("is_premium", 0) == 1
            if (isPremium && Helper.getInstance().isSubscribed(applicationContext)) {
                if (Helper.getInstance().isViewerEnabled(applicationContext)){
                    isEnable = (jsonObject != null && jsonObject.optInt("s", 0) == 1)
                }else{
                    isEnable = false
                }
            } else {
                isEnable = (jsonObject != null && jsonObject.optInt("s", 0) == 1)
            }
        } catch (e: Exception) {
            isEnable = false
        }
        // A null object leaves title and iconUrl null; the defaults apply only to a non-null
        // object.
        title = jsonObject?.optString("t", "Photo Stories")
        iconUrl =  jsonObject?.optString("i", "")
    }
}
