/*
 * Supplies action-name suffixes for the tracker's broadcasts; the receiver prepends the context's
 * package name to the init and track-story suffixes to build full actions.
 */
package com.mitaza.storyviewtracker.broadcast

import androidx.annotation.Keep

class BroadcastConstant {
    @Keep
    companion object{
        /**
         * With package com.example.app, the full init action becomes com.example.app.lib.init.
         */
        private var initSuffix: String = ".lib.init"
        private var trackStorySuffix: String = ".lib.track.story"
        private var syncCategorySuffix: String = ".lib.sync.category"

        val SVT_LIB_INIT:String
            get() {
                return initSuffix
            }
        val SVT_LIB_SYNC_CATEGORY: String
            get() {
                return syncCategorySuffix
            }

        val SVT_LIB_TRACK_STORY: String
            get() {
                return trackStorySuffix
            }

    }
}
