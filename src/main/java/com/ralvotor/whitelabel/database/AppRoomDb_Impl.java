/*
 * Gives Room the open helper, the invalidation tracker and the DAOs for two tables: playlists and
 * the videos in them, at schema version 1. onOpen turns on foreign keys, so deleting a playlist
 * cascades to its videos. Both DAOs are created lazily, once per database. clearAllTables empties
 * both tables, then checkpoints the write-ahead log and vacuums the file.
 */
package com.ralvotor.whitelabel.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.playlist.dao.PlaylistVideoDao;
import app.playlist.dao.PlaylistVideoDao_Impl;
import app.playlist.dao.VideoPlaylistDao;
import app.playlist.dao.VideoPlaylistDao_Impl;

import java.util.HashMap;

/** Room's implementation of {@link AppRoomDb} (the Watch Later tables), written out by hand; Room finds it by its name. */
public final class AppRoomDb_Impl extends AppRoomDb {
  /**
   * volatile is needed for the double-checked locking in the getters.
   */
  private volatile VideoPlaylistDao _videoPlaylistDao;

  private volatile PlaylistVideoDao _playlistVideoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. Room records the identity strings passed below in the database and
    // compares them on each open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video_playlists` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Each video row belongs to a playlist through playlist_id, and deleting the playlist
        // deletes its rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_videos` (`playlist_id` INTEGER NOT NULL, `all_other_video_meta` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT NOT NULL, `cover_image` TEXT NOT NULL, `title` TEXT NOT NULL, `video_url` TEXT NOT NULL, `created_on` TEXT NOT NULL, `share_url` TEXT NOT NULL, `post_id` TEXT NOT NULL, `m3u8_url` TEXT NOT NULL, `updated_on` TEXT NOT NULL, `isPlaying` INTEGER NOT NULL, `postType` TEXT NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `video_playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The unique index lets a video_id appear in only one row across all playlists.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_videos_video_id` ON `playlist_videos` (`video_id`)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The child table is dropped before the table it references.
        _db.execSQL("DROP TABLE IF EXISTS `playlist_videos`");
        _db.execSQL("DROP TABLE IF EXISTS `video_playlists`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection, so without this the cascade would
        // not run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
      }
    }, "app-room-db-v1", "app-room-db-v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views; only the two tables are
    // observed.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "video_playlists", "playlist_videos");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the delete order inside the transaction does
      // not matter.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `playlist_videos`");
      _db.execSQL("DELETE FROM `video_playlists`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. VACUUM cannot run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoPlaylistDao entryDao() {
    // A second check inside the lock stops two threads from each creating a DAO.
    if (_videoPlaylistDao == null) {
      synchronized (this) {
        if (_videoPlaylistDao == null) {
          _videoPlaylistDao = new VideoPlaylistDao_Impl(this);
        }
      }
    }
    return _videoPlaylistDao;
  }

  @Override
  public PlaylistVideoDao playlistDao() {
    if (_playlistVideoDao == null) {
      synchronized (this) {
        if (_playlistVideoDao == null) {
          _playlistVideoDao = new PlaylistVideoDao_Impl(this);
        }
      }
    }
    return _playlistVideoDao;
  }
}
