package com.ralvotor.whitelabel.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.playlist.dao.PlaylistVideoDao
import app.playlist.dao.PlaylistVideoDao_Impl
import app.playlist.dao.VideoPlaylistDao
import app.playlist.dao.VideoPlaylistDao_Impl

/** Room's implementation of [AppRoomDb] (the Watch Later tables), written out by hand; Room finds it by its name. */
class AppRoomDb_Impl : AppRoomDb() {
    private val videoPlaylistDao by lazy { VideoPlaylistDao_Impl(this) }
    private val playlistVideoDao by lazy { PlaylistVideoDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_playlists` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_videos` (`playlist_id` INTEGER NOT NULL, `all_other_video_meta` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `cover_image` TEXT NOT NULL, `title` TEXT NOT NULL, `video_url` TEXT NOT NULL, `created_on` TEXT NOT NULL, `share_url` TEXT NOT NULL, `post_id` TEXT NOT NULL, `m3u8_url` TEXT NOT NULL, `updated_on` TEXT NOT NULL, `isPlaying` INTEGER NOT NULL, `postType` TEXT NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `video_playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_videos_video_id` ON `playlist_videos` (`video_id`)")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `playlist_videos`")
                db.execSQL("DROP TABLE IF EXISTS `video_playlists`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                db.execSQL("PRAGMA foreign_keys = ON")
                internalInitInvalidationTracker(db)
            }
        }, "app-room-db-v1", "app-room-db-v1")
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(callback).build())
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(0), HashMap(0), "video_playlists", "playlist_videos")

    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            db.execSQL("DELETE FROM `playlist_videos`")
            db.execSQL("DELETE FROM `video_playlists`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    override fun entryDao(): VideoPlaylistDao = videoPlaylistDao

    override fun playlistDao(): PlaylistVideoDao = playlistVideoDao
}
