/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO instances for
 * AppDatabase. createOpenHelper wraps a version 2 RoomOpenHelper delegate that creates both
 * tables, the unique guid index and Room's master table on a fresh database. The delegate drops
 * both tables when Room performs a destructive migration. Schema validation accepts whatever it
 * finds, and each DAO is created lazily, once per database instance.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralvotor.whitelabel.newsforme.database.NewsForMeDao;
import com.ralvotor.whitelabel.newsforme.database.NewsForMeDaoImpl;

import java.util.HashMap;

/** The implementation of AppDatabase as Room's annotation processor would write it (the build runs no processor). */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the DAO getters can test the field outside the lock and still see a fully built
   * DAO.
   */
  private volatile NewsStoryDao _newsStoryDao;
  private volatile NewsForMeDao _newsForMeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns of the NewsStory entity; id is the only primary key and autoincrements, so each
        // inserted row gets a new id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalisedStories` (`postId` TEXT, `title` TEXT, `fullImageCaption` TEXT, `postType` TEXT, `fullImage` TEXT, `thumbImage` TEXT, `mediumImage` TEXT, `byLine` TEXT, `shareUrl` TEXT, `dateString` TEXT, `categoryName` TEXT, `categoryId` TEXT, `excerpt` TEXT, `youTubeUrl` TEXT, `guid` TEXT, `tags` TEXT, `categoryNameDisplay` TEXT, `pollId` TEXT, `pollExpireTime` TEXT, `categoryType` TEXT, `body` TEXT, `isVideo` INTEGER NOT NULL, `isGallery` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isPinPost` INTEGER NOT NULL, `isWebPage` INTEGER NOT NULL, `slug` TEXT, `newsSourceId` TEXT, `newsObj` TEXT, `entitiesArrayList` TEXT, `categoryArray` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isLiveStory` INTEGER NOT NULL)");
        // A second row with the same non-null guid violates this index; rows with a NULL guid
        // never conflict with each other in SQLite.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_PersonalisedStories_guid` ON `PersonalisedStories` (`guid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NewsForMeSettingTabel` (`sectionName` TEXT NOT NULL, `id` INTEGER NOT NULL, `shouldDisplay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash must equal the one given to RoomOpenHelper below for the
        // database to open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'personalised-stories-2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PersonalisedStories`");
        _db.execSQL("DROP TABLE IF EXISTS `NewsForMeSettingTabel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the open database in RoomDatabase's field for later queries, then starts
        // invalidation tracking on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every schema passes, so a table whose columns differ from the entity is not caught here.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "personalised-stories-2", "personalised-stories-2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are tracked by name, so observers of either are told of writes; there are no
    // shadow tables or views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "PersonalisedStories", "NewsForMeSettingTabel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PersonalisedStories`");
      _db.execSQL("DELETE FROM `NewsForMeSettingTabel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run in finally, after the transaction ends. VACUUM is skipped
      // while an outer transaction is still open, since SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NewsStoryDao newsStoryDao() {
    // Fast path with no lock once the DAO exists; the synchronized block re-checks so two threads
    // cannot create two instances.
    if (_newsStoryDao != null) {
      return _newsStoryDao;
    } else {
      synchronized (this) {
        if (_newsStoryDao == null) {
          _newsStoryDao = new RoomPersonalisedStoryDao(this);
        }
        return _newsStoryDao;
      }
    }
  }

  @Override
  public NewsForMeDao newsForMeDao() {
    if (_newsForMeDao != null) {
      return _newsForMeDao;
    } else {
      synchronized (this) {
        if (_newsForMeDao == null) {
          _newsForMeDao = new NewsForMeDaoImpl(this);
        }
        return _newsForMeDao;
      }
    }
  }
}
