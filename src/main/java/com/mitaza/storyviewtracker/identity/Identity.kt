/*
 * Stores one process-wide newsStory string; setNewsStoryFromPackage fills it with the given
 * context's package name, and getNewsStory returns whatever was last set.
 */
package com.mitaza.storyviewtracker.identity

import android.content.Context

class Identity {
    companion object{
        private var newsStory : String? = null

        public fun getNewsStory() : String?{
            return newsStory
        }

        public fun setNewsStoryFromPackage(context: Context?){
            val packageName = context!!.packageName
            setNewsStory(packageName)
        }

        public fun setNewsStory(story: String?) {
            newsStory = story
        }
    }
}
