/*
 * Builds the news source list from the JSON stored under "source_data" in the "AppConfig"
 * preferences, and merges it with the blocked flags stored under "source_blocked_data". The
 * constructor does all loading, so the fields are filled once. A source id maps to false when not
 * blocked. getHyphenSeparatedValue turns those unblocked ids into one sorted string.
 */
package com.ralvotor.whitelabel.entity

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvotor.whitelabel.other.helper.RwPref
import org.json.JSONException
import org.json.JSONObject

class NewsSourceDataParser(context: Context) {

    var listNewsSourceModel: ArrayList<NewsSourceModel>? = null

    var mapNewsSourceModel: HashMap<String, NewsSourceModel>? = null

    var blockedSourceHashMap: HashMap<String, Boolean>? = null

    /**
     * When the stored source JSON is empty or fails to parse, the list and lookup map stay null.
     * Gson may return null, so an empty map stands in.
     */
    init {
        val rwPreference = RwPref.getInstance(context, "AppConfig")
        val resp = rwPreference.getString("source_data", "")
        if (resp.isNullOrEmpty().not()) {
            try {
                blockedSourceHashMap = getBlockedSourceHashMap(rwPreference)
                blockedSourceHashMap?.let {
                    initSourceData(JSONObject(resp), it)
                } ?: initSourceData(JSONObject(resp), HashMap())
            } catch (je: JSONException) {
                je.printStackTrace()
            }
        }
    }

    /**
     * Recreates the list and id map, so both are non-null but empty when "status" is false or
     * missing.
     */
    private fun initSourceData(jsonObject: JSONObject, sourceHashMap: HashMap<String, Boolean>) {
        listNewsSourceModel = ArrayList()
        mapNewsSourceModel = HashMap()
        val status = jsonObject.optBoolean("status")
        if (status) {
            val jsonArray = jsonObject.optJSONArray("data")
            listNewsSourceModel!!.clear()
            for (index in 0 until jsonArray!!.length()) {
                val jsonObject1 = jsonArray.optJSONObject(index)
                val newsSourceModel = NewsSourceModel(jsonObject1?.optString("id"),
                        jsonObject1?.optString("name"),
                        jsonObject1?.optString("icon"),
                        jsonObject1?.optString("url"),
                        jsonObject1?.optString("slug"))
                listNewsSourceModel!!.add(newsSourceModel)
                jsonObject1?.optString("id")?.let { mapNewsSourceModel!![it] = newsSourceModel }
                // Sources not yet known are added as not blocked
                val isNewSourceId = if (jsonObject1 != null) !sourceHashMap.containsKey(jsonObject1.optString("id")) else false
                if (isNewSourceId) {
                    jsonObject1?.optString("id")?.let { sourceHashMap.put(it, false) }

                }

            }
            // Store the merged map, so each id from the feed has a flag. When status is false, the
            // map loaded from preferences is kept as is.
            blockedSourceHashMap=sourceHashMap
        }
    }

    /**
     * For example, flags {"7": false, "3": false, "5": true} give "3-7". With no unblocked ids or
     * no map, it returns "". Keys must be integer strings, since toInt throws on others.
     */
    fun getHyphenSeparatedValue(): String {
        val arrayList = ArrayList<Int>()
        val prefSourceHashMap = blockedSourceHashMap
        arrayList.clear()
        if (prefSourceHashMap != null && !prefSourceHashMap.isEmpty()) {
            for ((key, value) in prefSourceHashMap) {
                if (!value)
                    arrayList.add(key.toInt())
            }
        }
        if (arrayList.size > 0) {
            arrayList.sort()
            return TextUtils.join("-", arrayList)
        }
        return ""
    }

    /**
     * Reads the stored flags as a map from id to Boolean. The TypeToken keeps the generic types
     * for Gson.
     */
    private fun getBlockedSourceHashMap(rwPreference: RwPref): HashMap<String, Boolean>? {
        val blockedSourceJson = rwPreference.getString("source_blocked_data", "")
        val blockedSourceMap = object : TypeToken<HashMap<String, Boolean>>() {}.type
        val gson = Gson()
        return if (blockedSourceMap != null) gson.fromJson(blockedSourceJson, blockedSourceMap) else HashMap()
    }
}
