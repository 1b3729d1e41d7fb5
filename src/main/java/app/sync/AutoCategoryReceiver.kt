/*
 * Handles the category-sync broadcast by subscribing the device to push topics for category ids.
 * It reads a category table from the intent's "categoryScore" bundle and builds a new
 * CategorySubscriptionManager for each broadcast. It subscribes the ids kept from earlier
 * broadcasts, then every key in the table, and finally sends the collected results to analytics.
 */
package app.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.logging.Logger
import com.mitaza.storyviewtracker.broadcast.BroadcastConstant

 class AutoCategoryReceiver : BroadcastReceiver() {
    private val TAG = "AutoCategoryReceiver"

    private fun updateCategories(context: Context?, intent: Intent) {
        Logger.debug(TAG, "getCategoryScore()")
        // The extras must hold a Bundle under "categoryScore" whose "catTable" entry is a map of
        // category id to value; otherwise this cast throws.
        val bundle = intent.extras?.get("categoryScore") as Bundle
        val categoryIdTable =
            bundle.getSerializable("catTable") as LinkedHashMap<String, String> // java map

        val subscriptionManager =
            CategorySubscriptionManager()
        subscriptionManager.initialize(context)


        for (name in categoryIds) {
            subscriptionManager.subscribe(context, name)
        }

        val entries = categoryIdTable.entries

        /*  for key value   */
        for ((key, value) in entries) {
            Logger.debug(TAG, " map key:$key,map value:$value")
            categoryIds.add(key)
            subscriptionManager.subscribe(context, key)
        }

        subscriptionManager.saveSubscriptions(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug(TAG, "onReceive()")
        val pakageName = context?.packageName
        // The action is the app package name plus the sync-category suffix, the same filter
        // SyncBroadcaster registers for this receiver.
        if (intent?.action == pakageName + BroadcastConstant.SVT_LIB_SYNC_CATEGORY) {
            updateCategories(context, intent!!)
        }
    }

    companion object {

        /**
         * Shared across all receiver instances in the process; ids added here are subscribed again
         * on every later broadcast.
         */
        val categoryIds = HashSet<String>()
    }
}
