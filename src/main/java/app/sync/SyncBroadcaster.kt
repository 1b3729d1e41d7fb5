/*
 * Connects the app to the story-view tracking library over LocalBroadcastManager. startSync and
 * startTracking register their receivers under actions made of the package name plus a library
 * suffix, then send an init broadcast carrying the sync frequency and score percentage. stopSync
 * and stopTracking unregister the same receiver instances. initReceiver is used by both paths.
 */
package app.sync

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mitaza.storyviewtracker.broadcast.BroadcastConstant
import com.mitaza.storyviewtracker.broadcast.StoryViewReceiver

object SyncBroadcaster {

    /**
     * Each receiver is a single instance kept for the process, so unregistering removes the same
     * object that was registered.
     */
    private var initReceiver =
        StoryViewReceiver()
    private var trackReceiver =
        StoryViewReceiver()
    private var categoryReceiver =
        AutoCategoryReceiver()


    private fun getPackagePrefix(context: Context): String {
        return context.packageName

    }

    /**
     * Called after registration, so the initReceiver registered just before gets it.
     */
    private fun sendInit(context: Context, syncTime: String, score: String) {
        val initIntent = Intent(getPackagePrefix(context) + BroadcastConstant.SVT_LIB_INIT)
        initIntent.putExtra("sync_frequency", syncTime)
        initIntent.putExtra("score_percentage", score)
        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(initIntent)
    }

    /**
     * Delivered only while startTracking has trackReceiver registered.
     */
    fun sendTrackStory(guId: String, categoryArr: Array<String>, mContext: Context) {
        val trackStoryIntent = Intent(getPackagePrefix(mContext) + BroadcastConstant.SVT_LIB_TRACK_STORY)
        trackStoryIntent.putExtra("guid", guId)
        trackStoryIntent.putExtra("categoryArr", categoryArr)
        LocalBroadcastManager.getInstance(mContext.applicationContext).sendBroadcast(trackStoryIntent)
    }

    fun startSync(mContext: Context, syncTime: String, scorePercentage: String) {
        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            initReceiver,
            IntentFilter(getPackagePrefix(mContext) + BroadcastConstant.SVT_LIB_INIT)
        )

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            categoryReceiver,
            IntentFilter(getPackagePrefix(mContext) + BroadcastConstant.SVT_LIB_SYNC_CATEGORY)
        )


        sendInit(mContext, syncTime, scorePercentage)

    }

    fun startTracking(mContext: Context, syncTime: String, scorePercentage: String) {
        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            initReceiver,
            IntentFilter(getPackagePrefix(mContext) + BroadcastConstant.SVT_LIB_INIT)
        )

        LocalBroadcastManager.getInstance(mContext.applicationContext).registerReceiver(
            trackReceiver,
            IntentFilter(getPackagePrefix(mContext) + BroadcastConstant.SVT_LIB_TRACK_STORY)
        )

        sendInit(mContext, syncTime, scorePercentage)
    }

    fun stopSync(mContext: Context) {
        // Unregistering initReceiver removes it for the tracking path too, because both paths
        // share it.
        LocalBroadcastManager.getInstance(mContext.applicationContext).unregisterReceiver(initReceiver)
        LocalBroadcastManager.getInstance(mContext.applicationContext).unregisterReceiver(categoryReceiver)
    }

    fun stopTracking(mContext: Context) {
        LocalBroadcastManager.getInstance(mContext.applicationContext).unregisterReceiver(initReceiver)
        LocalBroadcastManager.getInstance(mContext.applicationContext).unregisterReceiver(trackReceiver)
    }

}
