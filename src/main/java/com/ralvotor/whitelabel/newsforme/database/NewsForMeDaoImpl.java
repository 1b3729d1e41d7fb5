/*
 * Implements NewsForMeDao on a RoomDatabase with hand-written SQL. Writes go through prepared
 * adapters inside a transaction, reads map each cursor row into a NewsForMeSetting. shouldDisplay
 * is stored as 1 or 0 and read back as non-zero meaning true.
 */
package com.ralvotor.whitelabel.newsforme.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class NewsForMeDaoImpl implements NewsForMeDao {
  /**
   * Every method runs against this database; each write opens and closes its own transaction on
   * it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<NewsForMeSetting> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<NewsForMeSetting> deleteAdapter;

  public NewsForMeDaoImpl(RoomDatabase __db) {
    this.db = __db;
    // Binds columns in the statement's order: sectionName, id, shouldDisplay as parameters 1 to 3.
    this.insertAdapter = new EntityInsertionAdapter<NewsForMeSetting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE matches the REPLACE conflict strategy declared on NewsForMeDao.insert.
        return "INSERT OR REPLACE INTO `NewsForMeSettingTabel` (`sectionName`,`id`,`shouldDisplay`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsForMeSetting value) {
        // A null section name is stored as SQL NULL instead of causing bindString to fail.
        if (value.getSectionName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSectionName());
        }
        stmt.bindLong(2, value.getId());
        final int _tmp;
        // Booleans are stored as 1 or 0; getAll turns any non-zero value back into true.
        _tmp = value.getShouldDisplay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Deletion matches on id alone, so the other fields of the passed setting are ignored.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NewsForMeSetting>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NewsForMeSettingTabel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsForMeSetting value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NewsForMeSettingTabel";
        return _query;
      }
    };
  }

  @Override
  public List<NewsForMeSetting> getAll() {
    final String _sql = "SELECT * FROM NewsForMeSettingTabel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShouldDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldDisplay");
      // Sized to the row count so the list does not grow while rows are added.
      final List<NewsForMeSetting> _result = new ArrayList<NewsForMeSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsForMeSetting _item;
        final String _tmpSectionName;
        _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final boolean _tmpShouldDisplay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldDisplay);
        _tmpShouldDisplay = _tmp != 0;
        _item = new NewsForMeSetting(_tmpSectionName,_tmpId,_tmpShouldDisplay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on failure, closing the cursor and returning the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(NewsForMeSetting newsForMeSetting) {
    // setTransactionSuccessful is reached only if handle does not throw; otherwise endTransaction
    // rolls the delete back.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deleteAdapter.handle(newsForMeSetting);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(NewsForMeSetting newsForMeSetting) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Same transaction pattern as delete: the row is committed only when insert returns
      // normally.
      insertAdapter.insert(newsForMeSetting);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
