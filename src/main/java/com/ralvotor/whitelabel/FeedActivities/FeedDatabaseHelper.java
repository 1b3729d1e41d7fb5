/*
 * Keeps the feed's on-device state in one SQLite file: bookmarked stories stored as JSON, read
 * story ids, voted polls and subscribed push topics. One process-wide instance is shared through
 * getInstance. The bookmark and read-story methods each open the writable database and close it
 * before returning. The poll and topic methods instead use the shared database field, so callers
 * must call beginTransaction2 first and endTransactionAndClose afterwards. The data methods catch
 * their own exceptions and fall back to an empty list, false or zero.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.Logger;
import app.sync.CategoryItem;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.polls.PollInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table name that isSubscribedCategory reads; callers of the other topic methods pass the same
     * name in as an argument.
     */
    public static String subscribedTopicArnTable = "SubscribedTopicArn";
    /**
     * Written only inside the synchronized getInstance; volatile makes the reference visible to
     * threads that read it without taking the lock.
     */
    private static volatile FeedDatabaseHelper instance;
    private static final String TAG = FeedDatabaseHelper.class.getSimpleName();
    private Context context;
    /**
     * Handle shared by the poll and topic methods. It stays null until beginTransaction2 assigns
     * it.
     */
    private SQLiteDatabase database = null;

    /**
     * The first call creates the helper from the application context, so no Activity is held.
     * Later calls ignore their argument and return the same object.
     */
    public static synchronized FeedDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            Logger.debug(TAG, "new databaseHelperInstance");
            instance = new FeedDatabaseHelper(context.getApplicationContext());
        }
        Logger.debug(TAG, "inst databaseHelperInstance");
        return instance;
    }


    public FeedDatabaseHelper(Context context) {
        // File name and schema version 7; a device holding an older version runs onUpgrade on
        // first open.
        super(context, "FeedWLAndroid.db", null, 7);
        this.context = context;
        try {
            // Opening the database here runs onCreate or onUpgrade straight away, so the file
            // already exists when the other methods make their getDatabasePath(...).exists()
            // check. A failure is ignored, and those methods then do nothing.
            this.getWritableDatabase().close();
        } catch (Exception exception) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes each statement harmless to repeat, which lets onUpgrade rerun this
        // method. An exception skips every table created after the failing statement.
        try {

            String CREATE_TABLE_Bookmarks = "CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT,newsObject TEXT, website_id TEXT)";
            System.out.println(CREATE_TABLE_Bookmarks);
            db.execSQL(CREATE_TABLE_Bookmarks);
            System.out.println("table Created");
            String CREATE_TABLE_BookmarkedCategories = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(id TEXT,name TEXT, icon TEXT,tyoe TEXT)";
            System.out.println(CREATE_TABLE_BookmarkedCategories);
            db.execSQL(CREATE_TABLE_BookmarkedCategories);

            String CREATE_TABLE_ReadStories = "CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)";
            System.out.println(CREATE_TABLE_ReadStories);
            db.execSQL(CREATE_TABLE_ReadStories);

            String CREATE_TABLE_VotedPolls = "CREATE TABLE IF NOT EXISTS VotedPolls(id INTEGER PRIMARY KEY AUTOINCREMENT, pollId TEXT, optionsId TEXT)";
            System.out.println(CREATE_TABLE_VotedPolls);
            db.execSQL(CREATE_TABLE_VotedPolls);

            String CREATE_TABLE_SubscribedTopicArn = "CREATE TABLE IF NOT EXISTS SubscribedTopicArn(id INTEGER PRIMARY KEY AUTOINCREMENT, categoryName TEXT, topicArn TEXT, categoryId TEXT)";
            System.out.println(CREATE_TABLE_SubscribedTopicArn);
            db.execSQL(CREATE_TABLE_SubscribedTopicArn);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.debug("LOG_TAG FeedWLDBHelper", "onCreate catch() ");

        }
    }

    // Creates any missing tables, then adds the website_id column for older schemas.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a Bookmarked table that onCreate has just built, website_id already exists, so the
        // ALTER throws and the empty catch ignores it.
        if (newVersion > oldVersion) {
            try {
                onCreate(db);
                db.execSQL("ALTER TABLE Bookmarked ADD COLUMN website_id TEXT");
            } catch (Exception e) {
            }
        }
    }


    public void addToBookmarked(NewsStory newsStory) {
        try {
            // Every bookmark and read-story method does nothing when the database file is absent.
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                // Goes through the static instance rather than this, so getInstance must have run
                // before this call.
                SQLiteDatabase db = instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues values = new ContentValues();
                values.put("post_id", newsStory.postId);
                values.put("newsObject", newsStory.newsObj);
                // Tags the bookmark with the current website. Without a configuration, website_id
                // stays null, and getBookmarkedStories returns such rows for every website.
                if (AppConfiguration.getInstance() != null) {
                    values.put("website_id", AppConfiguration.getInstance().websiteId + "");
                }
                if (values.size() > 0) {
                    db.insert("Bookmarked", null, values);
                    // The analytics event fires after the insert call, whatever that insert
                    // returns.
                    AnalyticsTracker.getInstance(context).trackBookmark(newsStory);
                }
                System.out.println("insert__");
                // Closed after every write; the next call reopens it through getWritableDatabase.
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("LOG_TAG FeedWLDBHelper", "addToBookmarked catch() ");
        }
    }

    /**
     * Adds a row on every call with no duplicate check, so marking one story twice makes
     * getReadStoriesCount return 2.
     */
    public void markStoryAsRead(NewsStory newsStory) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = instance.getWritableDatabase();
                System.out.println("insert");
                ContentValues values = new ContentValues();
                values.put("post_id", newsStory.postId);
                System.out.println("insert record");
                db.insert("ReadStories", null, values);
                System.out.println("insert__");
                db.close();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns true as soon as one row matches; a missing file or any exception gives false.
     */
    public Boolean isBookmarked(String post_id) {
        try {
            String selectQuery = "SELECT  * FROM Bookmarked where post_id=?";
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{post_id});
                if (cursor.moveToFirst()) {
                    return true;
                }
                cursor.close();
                db.close();
            }
        } catch (Exception exception) {
        }

        return false;
    }

    public void removeBookmark(String postID) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = instance.getWritableDatabase();
                // The id is bound as a parameter, and every row with that post_id is removed.
                db.execSQL("DELETE FROM Bookmarked where post_id=?", new Object[]{postID});
                db.close();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Clears bookmarks for all websites, not only the current one. VACUUM then rebuilds the file
     * so the freed pages are released.
     */
    public void clearBookmarks() {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                db.execSQL("DELETE FROM Bookmarked");
                db.execSQL("VACUUM");
                db.close();
            }
        } catch (Exception exception) {
        }

    }

    public ArrayList<NewsStory> getBookmarkedStories() {
        ArrayList<NewsStory> newsStories = new ArrayList<>();
        try {
            // Keeps rows for the current website plus untagged rows; if
            // AppConfiguration.getInstance() is null, the exception is caught and the list comes
            // back empty.
            String selectQuery = "SELECT  * FROM Bookmarked WHERE website_id is null or website_id=" + AppConfiguration.getInstance().websiteId;
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = instance.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Index 1 is newsObject, following the column order in onCreate (post_id,
                        // newsObject, website_id). Rows with null or empty JSON are skipped. A
                        // JSON parse error leaves the loop and returns the stories built so far.
                        if (cursor.getString(1) != null && !cursor.getString(1).isEmpty())
                            newsStories.add(new NewsStory(new JSONObject(cursor.getString(1))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return newsStories;
    }

    /**
     * Counts rows by stepping through the cursor, so an empty table gives 0 and a failure also
     * returns the count reached so far.
     */
    public int getReadStoriesCount() {
        int count = 0;
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                SQLiteDatabase db = instance.getWritableDatabase();
                String sql = "SELECT * FROM ReadStories";
                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        count++;
                    } while (cursor.moveToNext());
                }
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.close();
                    this.close();
                }
                cursor.close();
                this.close();
                db.close();
            }
        } catch (Exception exception) {
            this.close();
        }

        return count;
    }


    /**
     * Must run before getSubscribedCategories, getVotedPolls, insertSubscribedTopic,
     * deleteSubscribedTopic and isSubscribedCategory, which all use the field it sets.
     */
    public FeedDatabaseHelper beginTransaction2() throws SQLException {
        database = getWritableDatabase();
        database.beginTransaction();
        return this;
    }

    /**
     * Marks the transaction successful without any check, so every write since beginTransaction2
     * is committed. The field is null until beginTransaction2 has run.
     */
    public void endTransactionAndClose() {
        if (database.isOpen()) {
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }
    }


    public ArrayList<CategoryItem> getSubscribedCategories(String tableName) {
        ArrayList<CategoryItem> topicItems = new ArrayList<>();
        try {
            // The table name is put into the SQL text. Columns are read by name, so column order
            // does not matter.
            String selectQuery = "SELECT * FROM " + tableName;
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        CategoryItem topicItem = new CategoryItem();
                        topicItem.setCategoryName(cursor.getString(cursor
                                .getColumnIndex("categoryName")));
                        topicItem.setTopicArn(cursor.getString(cursor
                                .getColumnIndex("topicArn")));
                        topicItem.setCategoryId(cursor.getString(cursor
                                .getColumnIndex("categoryId")));
                        topicItems.add(topicItem);
                    } while (cursor.moveToNext());
                }

                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return topicItems;
    }


    public ArrayList<PollInfo> getVotedPolls(String tableName) {
        ArrayList<PollInfo> pollItems = new ArrayList<>();
        try {
            String selectQuery = "SELECT pollId, optionsId FROM " + tableName;
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = database.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {
                        PollInfo pollInfo = new PollInfo();
                        // pollId goes into the url slot and optionsId into the label slot of
                        // PollInfo; FeedFragment compares the label with each poll's id.
                        pollInfo.setUrl(cursor.getString(cursor
                                .getColumnIndex("pollId")));
                        pollInfo.setLabel(cursor.getString(cursor
                                .getColumnIndex("optionsId")));
                        pollItems.add(pollInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pollItems;
    }


    public void insertSubscribedTopic(String categoryName, String topicArn, String categoryId) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                ContentValues values = new ContentValues();
                values.put("categoryName", categoryName);
                values.put("topicArn", topicArn);
                values.put("categoryId", categoryId);
                // Inserts with no duplicate check; a topic stored twice gives two rows.
                database.insert("SubscribedTopicArn", null, values);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void insertVotedPoll(String pollId, String optionsId) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                ContentValues values = new ContentValues();
                values.put("pollId", pollId);
                values.put("optionsId", optionsId);
                database.insert("VotedPolls", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void deleteSubscribedTopic(String tableName, String topicToUnsubscribe) {
        try {
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                // Removes every row in the given table whose topicArn matches.
                String sql = "DELETE FROM " + tableName + " WHERE topicArn=?";
                database.execSQL(sql, new Object[]{topicToUnsubscribe});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isSubscribedCategory(String categoryId) {
        boolean isCategoryFound = false;
        try {
            String selectQuery = "SELECT categoryId FROM " + subscribedTopicArnTable + " WHERE categoryId=?";
            if (context.getDatabasePath("FeedWLAndroid.db").exists()) {
                Cursor cursor = database.rawQuery(selectQuery, new String[]{categoryId});
                // True when at least one row has this categoryId; a missing file or an error gives
                // false.
                if (cursor.getCount() > 0) {
                    isCategoryFound = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isCategoryFound;
    }
}
