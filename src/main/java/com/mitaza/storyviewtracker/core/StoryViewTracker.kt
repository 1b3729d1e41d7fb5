package com.mitaza.storyviewtracker.core

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mitaza.storyviewtracker.broadcast.BroadcastConstant
import org.json.JSONException
import org.json.JSONObject

/**
 * The story-view tracker's core: counts the stories read in each category and, once every sync
 * period (sync_frequency, in hours), tells the host which categories the reader favours: those
 * holding at least score_percentage percent of the views, by the <package>.lib.sync.category
 * broadcast whose "categoryScore" bundle carries "catTable" (category id to its percentage, highest
 * first).
 */
object StoryViewTracker {
    private const val PREFS = "story_view_tracker"
    private const val KEY_COUNTS = "category_counts"
    private const val KEY_SEEN = "seen_stories"
    private const val KEY_LAST_SYNC = "last_sync"

    private var context: Context? = null
    /**
     * One day until init supplies a parsable sync frequency.
     */
    private var syncPeriodMillis = 24L * 60 * 60 * 1000
    /**
     * With 0, every counted category passes the score filter.
     */
    private var scorePercentage = 0

    /** Starts tracking with the host's sync frequency (hours) and score percentage; syncs when due. */
    @Synchronized
    fun init(context: Context?, syncFrequency: String?, scorePercentage: String?) {
        // Without a context nothing is stored, and every other call returns early.
        if (context == null) return
        // Holds the application context, so no activity is kept alive by this object.
        this.context = context.applicationContext
        // Hours to millis; e.g. "1.5" gives 5,400,000. Null or unparsable input keeps the previous
        // period.
        syncFrequency?.trim()?.toDoubleOrNull()?.let { syncPeriodMillis = (it * 60 * 60 * 1000).toLong() }
        // The fraction is dropped: "12.9" gives 12.
        scorePercentage?.trim()?.toDoubleOrNull()?.let { this.scorePercentage = it.toInt() }
        syncIfDue()
    }

    /** Counts one view of a story (each story once) in each of its categories; syncs when due. */
    @Synchronized
    fun trackStory(guid: String?, categoryIds: Array<String>?) {
        val prefs = prefs() ?: return
        if (TextUtils.isEmpty(guid) || categoryIds == null) return
        // Copies the stored set, because the set that getStringSet returns must not be modified.
        val seen = HashSet(prefs.getStringSet(KEY_SEEN, HashSet()) ?: HashSet())
        // A story already seen is not counted again, however often it is reopened.
        if (!seen.add(guid!!)) return
        val counts = readCounts(prefs)
        for (id in categoryIds) {
            if (TextUtils.isEmpty(id)) continue
            counts[id] = (counts[id] ?: 0) + 1
        }
        prefs.edit().putStringSet(KEY_SEEN, seen).putString(KEY_COUNTS, JSONObject(counts as Map<*, *>).toString()).apply()
        syncIfDue()
    }

    /** The categories at or above the score percentage, each with its share of views, highest first. */
    @Synchronized
    fun categoryScores(): LinkedHashMap<String, String> {
        val table = LinkedHashMap<String, String>()
        val prefs = prefs() ?: return table
        val counts = readCounts(prefs)
        val total = counts.values.sum()
        // No views yet means nothing to report; this also avoids dividing by zero.
        if (total == 0) return table
        for ((id, count) in counts.entries.sortedByDescending { it.value }) {
            // Integer division floors: 1 view of 3 gives 33, so the shares can sum to less than
            // 100.
            val percent = count * 100 / total
            if (percent >= scorePercentage) table[id] = percent.toString()
        }
        return table
    }

    private fun syncIfDue() {
        val context = context ?: return
        val prefs = prefs() ?: return
        val now = System.currentTimeMillis()
        val last = prefs.getLong(KEY_LAST_SYNC, 0)
        // A last sync of 0 means never synced, so the first call sends at once.
        if (last != 0L && now - last < syncPeriodMillis) return
        val table = categoryScores()
        // With nothing to send, the last sync time stays, and the next call tries again.
        if (table.isEmpty()) return
        val scores = Bundle()
        scores.putSerializable("catTable", table)
        val intent = Intent(context.packageName + BroadcastConstant.SVT_LIB_SYNC_CATEGORY)
        intent.putExtra("categoryScore", scores)
        // The sync time advances only when a receiver took the broadcast; otherwise the next call
        // retries.
        if (LocalBroadcastManager.getInstance(context).sendBroadcast(intent)) prefs.edit().putLong(KEY_LAST_SYNC, now).apply()
    }

    private fun prefs(): SharedPreferences? = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun readCounts(prefs: SharedPreferences): LinkedHashMap<String, Int> {
        val counts = LinkedHashMap<String, Int>()
        // Corrupt or non-integer stored counts keep whatever was read before the error, at worst
        // an empty map.
        try {
            val json = JSONObject(prefs.getString(KEY_COUNTS, "{}") ?: "{}")
            for (name in json.keys()) counts[name] = json.getInt(name)
        } catch (ignored: JSONException) {
        }
        return counts
    }
}
