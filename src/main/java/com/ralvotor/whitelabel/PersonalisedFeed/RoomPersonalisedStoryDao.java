/*
 * Stores and reads NewsStory rows in the PersonalisedStories table of a Room database. On write,
 * each object becomes a 33-parameter INSERT; on read, each cursor row becomes a new object. The
 * constructor builds an insertion adapter and a shared DELETE statement once, and the two write
 * methods reuse them inside a transaction. The three read methods each acquire a query object,
 * copy every column of every row into a list, and release their resources in finally. Booleans
 * travel as 1/0 integers, and the two list fields travel as JSON text through EntitiesConverter
 * and StoryCategoryConverter, so category filtering depends on how that JSON is written.
 */
package com.ralvotor.whitelabel.PersonalisedFeed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralvotor.whitelabel.entity.NewsStory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NewsStoryDao over a single RoomDatabase. Every public method first asserts that it is
 * not running inside a suspending transaction, so all five are blocking calls meant for ordinary,
 * non-coroutine callers.
 */
public final class RoomPersonalisedStoryDao implements NewsStoryDao {
  /**
   * Database that every statement runs against. It also owns the transactions that insertStory and
   * deleteAllStories begin and end.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. It prepares the SQL from
   * createQuery and fills the placeholders through bind.
   */
  private final EntityInsertionAdapter<NewsStory> __insertionAdapterOfNewsStory;

  /**
   * Shared DELETE statement. Every acquire must be matched by a release so that later calls can
   * reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStories;

  /**
   * Only creates the two statement helpers and runs no SQL itself, so building this object does
   * not touch the table.
   */
  public RoomPersonalisedStoryDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsStory = new EntityInsertionAdapter<NewsStory>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without an error, any row that would break a uniqueness or
        // primary-key constraint, so re-inserting a row whose key already exists leaves the stored
        // row unchanged. The 33 placeholders follow the column list in order, and bind must use
        // exactly that numbering. nullif(?, 0) stores id 0 as NULL and any other id as given: id 0
        // becomes NULL (a fresh rowid if id is an INTEGER PRIMARY KEY), while id 42 stays 42.
        return "INSERT OR IGNORE INTO `PersonalisedStories` (`postId`,`title`,`fullImageCaption`,`postType`,`fullImage`,`thumbImage`,`mediumImage`,`byLine`,`shareUrl`,`dateString`,`categoryName`,`categoryId`,`excerpt`,`youTubeUrl`,`guid`,`tags`,`categoryNameDisplay`,`pollId`,`pollExpireTime`,`categoryType`,`body`,`isVideo`,`isGallery`,`isRead`,`isPinPost`,`isWebPage`,`slug`,`newsSourceId`,`newsObj`,`entitiesArrayList`,`categoryArray`,`id`,`isLiveStory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewsStory value) {
        // The same null check guards every string field, so any of them may be null on the object
        // without making the bind throw.
        if (value.postId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.postId);
        }
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.fullImageCaption == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fullImageCaption);
        }
        if (value.postType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.postType);
        }
        if (value.fullImage == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fullImage);
        }
        if (value.thumbImage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumbImage);
        }
        if (value.mediumImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mediumImage);
        }
        if (value.byLine == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.byLine);
        }
        if (value.shareUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.shareUrl);
        }
        if (value.dateString == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.dateString);
        }
        if (value.categoryName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.categoryName);
        }
        if (value.categoryId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.categoryId);
        }
        if (value.excerpt == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.excerpt);
        }
        if (value.youTubeUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.youTubeUrl);
        }
        if (value.guid == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.guid);
        }
        if (value.tags == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.tags);
        }
        if (value.categoryNameDisplay == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.categoryNameDisplay);
        }
        if (value.pollId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.pollId);
        }
        if (value.pollExpireTime == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.pollExpireTime);
        }
        if (value.categoryType == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.categoryType);
        }
        if (value.body == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.body);
        }
        // Booleans are written as 1 for true and 0 for false. The read methods treat any non-zero
        // value as true, so only these two values need to be written.
        final int _tmp;
        _tmp = value.isVideo ? 1 : 0;
        stmt.bindLong(22, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isGallery ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRead ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isPinPost ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isWebPage ? 1 : 0;
        stmt.bindLong(26, _tmp_4);
        if (value.slug == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.slug);
        }
        if (value.newsSourceId == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.newsSourceId);
        }
        if (value.newsObj == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.newsObj);
        }
        // entitiesArrayList is serialised to JSON text by EntitiesConverter. A null result from
        // the converter is stored as SQL NULL rather than as text.
        final String _tmp_5;
        _tmp_5 = EntitiesConverter.toJsonString(value.entitiesArrayList);
        if (_tmp_5 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_5);
        }
        // categoryArray is stored as JSON text, and both filtered queries search that text for a
        // "categoryId":"value" fragment. Changing how StoryCategoryConverter writes this field,
        // such as adding a space after the colon, would stop those queries from matching.
        final String _tmp_6;
        _tmp_6 = StoryCategoryConverter.toJsonString(value.categoryArray);
        if (_tmp_6 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_6);
        }
        // id is a primitive, so it is never null here. Binding 0 goes through nullif in the SQL
        // and is stored as NULL, while 7 is stored as 7.
        stmt.bindLong(32, value.id);
        final int _tmp_7;
        // isLiveStory is parameter 33, after id, matching its position at the end of the column
        // list.
        _tmp_7 = value.isLiveStory ? 1 : 0;
        stmt.bindLong(33, _tmp_7);
      }
    };
    // The DELETE has no WHERE clause and no placeholders, so it always empties the whole table and
    // needs no binding between uses.
    this.__preparedStmtOfDeleteAllStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PersonalisedStories";
        return _query;
      }
    };
  }

  @Override
  public void insertStory(final NewsStory story) {
    // Throws if the current thread is inside a suspending transaction, which this blocking call
    // must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its statement, binds the story and executes the insert. A row skipped
      // by OR IGNORE raises no exception, so the caller cannot tell from here whether anything was
      // stored.
      __insertionAdapterOfNewsStory.insert(story);
      // Marks the transaction for commit. If insert throws, this line is skipped and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is never left open on this
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllStories() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, so
    // it goes back to the pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStories.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. The affected-row count returned here is not used, so an already empty
      // table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful ran and rolls back otherwise.
      __db.endTransaction();
      // Releasing after endTransaction lets the next deleteAllStories call reuse the same compiled
      // statement.
      __preparedStmtOfDeleteAllStories.release(_stmt);
    }
  }

  @Override
  public List<NewsStory> getAllStories() {
    final String _sql = "SELECT * FROM PersonalisedStories";
    // Zero bound arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop rather than once per row.
      // getColumnIndexOrThrow throws if any of the 33 columns is missing from the result.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      // Sized from the cursor's row count so the list does not grow while rows are added. For 0
      // rows it starts and stays empty.
      final List<NewsStory> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsStory _item;
        // Creates a fresh object for each row, so no two list items share state.
        _item = new NewsStory();
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        _item.postType = _cursor.getString(_cursorIndexOfPostType);
        _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        _item.guid = _cursor.getString(_cursorIndexOfGuid);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        // Maps the stored integer back to a boolean: 0 gives false, and 1 or any other non-zero
        // value gives true.
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        // Parses the JSON text written on insert back into a list. What a NULL column turns into
        // is decided by EntitiesConverter.
        _item.entitiesArrayList = EntitiesConverter.fromJsonList(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        _item.categoryArray = StoryCategoryConverter.fromJsonList(_tmp_6);
        // id is read with getInt, which returns the stored integer as an int.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        _item.isLiveStory = _tmp_7 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when a column lookup or a
      // converter throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewsStory> getStoriesByCategory(final String categoryName) {
    // The LIKE pattern is built in SQL by concatenation. For the argument 12 it becomes
    // %"categoryId":"12"%, which matches any row whose JSON contains "categoryId":"12". The
    // closing quote keeps 12 from matching 123. A NULL argument makes the whole pattern NULL, so
    // no row matches. A % or _ inside the argument acts as a LIKE wildcard, and SQLite LIKE
    // ignores case for ASCII letters.
    final String _sql = "SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || ? || '\"%' ORDER BY dateString desc";
    // Declares one argument, which is bound at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL instead of being rejected, which produces an empty list.
    if (categoryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryName);
    }
    __db.assertNotSuspendingTransaction();
    // Rows arrive in the descending dateString order set by the SQL, and the loop below appends
    // them in that same order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are the same 33 column names read in getAllStories. Since the query selects *, a
      // missing column throws here before any row is read.
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      final List<NewsStory> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsStory _item;
        _item = new NewsStory();
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        _item.postType = _cursor.getString(_cursorIndexOfPostType);
        _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        _item.guid = _cursor.getString(_cursorIndexOfGuid);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        _item.entitiesArrayList = EntitiesConverter.fromJsonList(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        // Rebuilds categoryArray from the same JSON text the WHERE clause matched, so the returned
        // list should include the requested categoryId if the converter parses it.
        _item.categoryArray = StoryCategoryConverter.fromJsonList(_tmp_6);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        _item.isLiveStory = _tmp_7 != 0;
        _result.add(_item);
      }
      // Empty when no stored JSON contains the requested categoryId; the method never returns
      // null.
      return _result;
    } finally {
      // Runs whether the loop finished or threw, so the query object can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewsStory> getStoriesBeforeDate(final String category, final String before) {
    // dateString < ? compares text, not time. As strings "2" is greater than "10", so the cut-off
    // follows real order only when every dateString uses one fixed-width layout with the most
    // significant part first. The category pattern behaves as in getStoriesByCategory, including
    // returning no rows for a NULL category.
    final String _sql = "SELECT * FROM PersonalisedStories WHERE categoryArray LIKE '%\"categoryId\":\"' || ? || '\"%' AND dateString < ? ORDER BY dateString desc";
    // Declares two arguments: the category at index 1 and the cut-off string at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // Moves to the second placeholder. A null cut-off makes dateString < NULL unknown for every
    // row, so the result is empty.
    _argIndex = 2;
    if (before == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, before);
    }
    __db.assertNotSuspendingTransaction();
    // The filter and the descending order are both applied by SQLite, so the loop below does no
    // sorting or filtering of its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfFullImageCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImageCaption");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "postType");
      final int _cursorIndexOfFullImage = CursorUtil.getColumnIndexOrThrow(_cursor, "fullImage");
      final int _cursorIndexOfThumbImage = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbImage");
      final int _cursorIndexOfMediumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mediumImage");
      final int _cursorIndexOfByLine = CursorUtil.getColumnIndexOrThrow(_cursor, "byLine");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfYouTubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "youTubeUrl");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfCategoryNameDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameDisplay");
      final int _cursorIndexOfPollId = CursorUtil.getColumnIndexOrThrow(_cursor, "pollId");
      final int _cursorIndexOfPollExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pollExpireTime");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final int _cursorIndexOfIsGallery = CursorUtil.getColumnIndexOrThrow(_cursor, "isGallery");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsPinPost = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinPost");
      final int _cursorIndexOfIsWebPage = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebPage");
      final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
      final int _cursorIndexOfNewsSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsSourceId");
      final int _cursorIndexOfNewsObj = CursorUtil.getColumnIndexOrThrow(_cursor, "newsObj");
      final int _cursorIndexOfEntitiesArrayList = CursorUtil.getColumnIndexOrThrow(_cursor, "entitiesArrayList");
      final int _cursorIndexOfCategoryArray = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryArray");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsLiveStory = CursorUtil.getColumnIndexOrThrow(_cursor, "isLiveStory");
      // Capacity comes from the number of rows that passed both conditions.
      final List<NewsStory> _result = new ArrayList<>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewsStory _item;
        _item = new NewsStory();
        _item.postId = _cursor.getString(_cursorIndexOfPostId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.fullImageCaption = _cursor.getString(_cursorIndexOfFullImageCaption);
        _item.postType = _cursor.getString(_cursorIndexOfPostType);
        _item.fullImage = _cursor.getString(_cursorIndexOfFullImage);
        _item.thumbImage = _cursor.getString(_cursorIndexOfThumbImage);
        _item.mediumImage = _cursor.getString(_cursorIndexOfMediumImage);
        _item.byLine = _cursor.getString(_cursorIndexOfByLine);
        _item.shareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        _item.dateString = _cursor.getString(_cursorIndexOfDateString);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.categoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        _item.youTubeUrl = _cursor.getString(_cursorIndexOfYouTubeUrl);
        _item.guid = _cursor.getString(_cursorIndexOfGuid);
        _item.tags = _cursor.getString(_cursorIndexOfTags);
        _item.categoryNameDisplay = _cursor.getString(_cursorIndexOfCategoryNameDisplay);
        _item.pollId = _cursor.getString(_cursorIndexOfPollId);
        _item.pollExpireTime = _cursor.getString(_cursorIndexOfPollExpireTime);
        _item.categoryType = _cursor.getString(_cursorIndexOfCategoryType);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideo);
        _item.isVideo = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGallery);
        _item.isGallery = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPinPost);
        _item.isPinPost = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsWebPage);
        _item.isWebPage = _tmp_4 != 0;
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.newsSourceId = _cursor.getString(_cursorIndexOfNewsSourceId);
        _item.newsObj = _cursor.getString(_cursorIndexOfNewsObj);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEntitiesArrayList);
        _item.entitiesArrayList = EntitiesConverter.fromJsonList(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfCategoryArray);
        // Decodes categoryArray the same way as the other reads. A row that matched the LIKE
        // pattern still depends on StoryCategoryConverter to parse its text.
        _item.categoryArray = StoryCategoryConverter.fromJsonList(_tmp_6);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveStory);
        // The live flag comes back true for any non-zero stored value.
        _item.isLiveStory = _tmp_7 != 0;
        _result.add(_item);
      }
      // The returned list is fully built before the cursor closes, so nothing in it refers to the
      // cursor.
      return _result;
    } finally {
      // Closes the cursor first, then releases the query object, on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
