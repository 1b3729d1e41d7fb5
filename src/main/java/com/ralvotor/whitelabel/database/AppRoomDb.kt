/*
 * Room database with VideoPlaylists and PlaylistVideoEntity tables at schema version 1. It exposes
 * one abstract DAO accessor per table, and Room generates their implementations. getDatabase
 * creates a single shared instance the first time it is called and returns that same instance
 * afterwards. The database file is named from the app_name string plus "-db".
 */
package com.ralvotor.whitelabel.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.logging.Logger
import app.playlist.dao.PlaylistVideoDao
import app.playlist.dao.PlaylistVideoEntity
import app.playlist.dao.VideoPlaylistDao
import com.ralvotor.whitelabel.entity.VideoPlaylists
import com.ralvotor.whitelabel.newindianexpress.R
import kotlinx.coroutines.CoroutineScope

@Database(entities = arrayOf(VideoPlaylists::class,PlaylistVideoEntity::class), version = 1, exportSchema = false)
abstract class AppRoomDb: RoomDatabase() {

    abstract fun entryDao() : VideoPlaylistDao
    abstract fun playlistDao() : PlaylistVideoDao

    companion object {

        @Volatile
        private var INSTANCE : AppRoomDb? = null

        fun getDatabase(context: Context, scope: CoroutineScope) : AppRoomDb {
            Logger.debug("AppRoom","getDatabase")
            if (INSTANCE == null) {
                synchronized(this) {
                    // Uses the application context, so the long-lived instance doesn't hold on to
                    // a caller's Activity.
                    INSTANCE =  Room.databaseBuilder(context.applicationContext,
                        AppRoomDb::class.java, context.getString(R.string.app_name) + "-db")
                        .build()
                    Logger.debug("AppRoom",INSTANCE.toString())
                }
            }
            return INSTANCE!!
        }

    }
}
