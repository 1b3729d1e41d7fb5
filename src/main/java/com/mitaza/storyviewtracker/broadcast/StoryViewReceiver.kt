/*
 * Listens for broadcasts whose action is the receiving app's package name plus a library suffix,
 * and forwards them to StoryViewTracker. An init action passes the sync frequency and score
 * percentage extras to init. A track-story action passes a guid and a category array to
 * trackStory. Any other action is ignored.
 */
package com.mitaza.storyviewtracker.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.mitaza.storyviewtracker.core.StoryViewTracker

class StoryViewReceiver: BroadcastReceiver() {

    private val tag = "sampleco.MyReceiver"

    private fun handleLibInit(context: Context?, intent: Intent?){
        Log.i(tag, "LibInit() starts")
        val syncFrequency: String? = intent!!.getStringExtra("sync_frequency")
        // Either extra is null when absent and is passed on unchanged.
        val scorePercentage: String? = intent.getStringExtra("score_percentage")

        StoryViewTracker.init(context, syncFrequency, scorePercentage)
    }

    private fun handlePostStory(intent: Intent){
        Log.i(tag, "post_story() starts")
        // A missing guid or category array ends handling, so trackStory is never called with
        // partial data.
        val guid : String = intent.getStringExtra("guid") ?: return
        val categoryArr: Array<String> = intent.getStringArrayExtra("categoryArr") ?: return
        StoryViewTracker.trackStory(guid, categoryArr)
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        Log.i(tag, "onReceive() starts")

        // Actions are rebuilt on each broadcast from the receiving context's package name.
        val LIB_INIT :String = context!!.getPackageName() + BroadcastConstant.SVT_LIB_INIT
        val HOST_POST_NEWS :String = context.getPackageName() + BroadcastConstant.SVT_LIB_TRACK_STORY

        if (intent?.action == LIB_INIT){
            handleLibInit(context, intent)
        }
        else if (intent?.action == HOST_POST_NEWS) {
            handlePostStory(intent!!)
        }

    }
}
