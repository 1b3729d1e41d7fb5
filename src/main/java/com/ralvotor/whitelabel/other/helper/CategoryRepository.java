/*
 * Keeps one shared SQLite helper for the app's local database, which mainly records the stories a
 * user has read. Each read story is stored as its id plus its full JSON in IsRead_Table.
 * markAsRead writes a row, getReadIds returns just the ids, and getRecentStories rebuilds the
 * newest stories from their JSON. Each of these three checks that the database file exists, opens
 * the writable database and closes it when done, and all are synchronized on the single instance.
 * A fresh install also creates an "issue" table.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.logging.Logger;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryRepository extends SQLiteOpenHelper {

    private static CategoryRepository instance;
    private SQLiteDatabase database;
    private AppConfiguration appConfig;

    private CategoryRepository(Context context) {
        // Version 3 is compared with the stored version to choose between onCreate and onUpgrade.
        // Opening the database here runs that step at once, on the first getInstance call.
        super(context, "whitelabel_v1.db", null, 3);
        appConfig = AppConfiguration.getInstance(context);

        String DB_PATH = "data/data/" + context.getApplicationContext().getPackageName().toString() + "/databases/";

        database = getWritableDatabase();
    }

    private void createIssueTable(SQLiteDatabase db) {
        String CREATE_PRODUCTS_TABLE = "CREATE TABLE "
                + "issue"
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "volume_id INTEGER," +
                "volume_name varchar(100)," +
                "title_id INTEGER DEFAULT NULL," +
                "title_name varchar(100)," +
                "publisher_id INTEGER DEFAULT NULL," +
                "publisher_name varchar(100)," +
                "Type varchar(100) DEFAULT NULL," +
                "Language varchar(100) DEFAULT NULL," +
                "Category varchar(100) DEFAULT NULL," +
                "Date varchar(100) DEFAULT NULL," +
                "DirectoryPath varchar(100)," +
                " TotalPages INTEGER," +
                "DownloadPages INTEGER," +
                "created_on varchar(100))";

        Logger.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate createProductTable " + CREATE_PRODUCTS_TABLE);
        try {
            // Any SQL error is swallowed, so a failure here does not stop onCreate from going on
            // to create IsRead_Table.
            db.execSQL(CREATE_PRODUCTS_TABLE);

        } catch (Exception ignored) {

        }

    }

    public static synchronized CategoryRepository getInstance(Context context) {

        if (instance == null) {
            // The application context is kept so that the singleton does not hold on to an
            // Activity.
            instance = new CategoryRepository(context.getApplicationContext());
            Logger.debug("com.ralvotor.app.v3.DBHelper", "new dbhelper databaseHelperInstance");

        }
        Logger.debug("com.ralvotor.app.v3.DBHelper", "inst dbhelper databaseHelperInstance");
        return instance;
    }

    public synchronized ArrayList<String> getReadIds(Context context) {
        ArrayList<String> readIds = new ArrayList<>();
        try {
            File file = context.getDatabasePath("whitelabel_v1.db");
            if (file.exists()) {
                SQLiteDatabase db = getWritableDatabase();
                Cursor res = db.rawQuery("select Read_Id from IsRead_Table", null);
                readIds.clear();
                while (res.moveToNext()) {
                    String id = res.getString(res.getColumnIndex("Read_Id"));
                    // Rows with a null or empty id are skipped. If the file is missing the list
                    // comes back empty, and on an error it holds only the ids read so far.
                    if (!TextUtils.isEmpty(id)) {
                        readIds.add(id);
                    }
                }
                res.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return readIds;
    }

    public synchronized ArrayList<NewsStory> getRecentStories(Context context) {
        ArrayList<NewsStory> allStories = new ArrayList<>();
        try {
            File file = context.getDatabasePath("whitelabel_v1.db");
            if (file.exists()) {
                SQLiteDatabase db = getWritableDatabase();
                // Id grows with each insert, so descending Id gives the 30 most recently marked
                // stories.
                String selectQuery = "SELECT  * FROM IsRead_Table ORDER BY Id DESC LIMIT 30";

                Cursor cursor = db.rawQuery(selectQuery, null);

                if (cursor.moveToFirst()) {
                    do {
                        // With SELECT *, columns follow the order Read_Id, New_Object, Id, so
                        // index 1 is the stored JSON. An error stops the loop and returns the
                        // stories parsed so far.
                        allStories.add(new NewsStory(new JSONObject(cursor.getString(1))));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        }catch (Exception e){

        }

        return allStories;
    }

    public synchronized long markAsRead(Context context, NewsStory story) {
        long result = 0;
        ContentValues cv = new ContentValues();
        cv.put("Read_Id", "" + story.postId);
        cv.put("New_Object", story.newsObj);
        File file = context.getDatabasePath("whitelabel_v1.db");
        if (file.exists()) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Removing the old row first means a story read again gets a new, higher Id. It
                // then moves to the top of the recent list instead of appearing twice.
                db.delete("IsRead_Table", "Read_Id=?", new String[]{"" + story.postId});
            } catch (Exception e) {

            }

            // Returns the new row id, or -1 if the insert fails. The result stays 0 when the
            // database file does not exist.
            result = db.insert("IsRead_Table", null, cv);
            db.close();
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.verbose("com.ralvotor.app.v3.DBHelper", "DBHelper onCreate start");
        createIssueTable(db);
        String CREATE_TABLE_ISREAD =
                "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT," +
                        "Id integer primary key autoincrement)";
        db.execSQL(CREATE_TABLE_ISREAD);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The cases fall through. From version 1 the table is dropped, losing its rows, and then
        // rebuilt. From version 2 it is only created if absent. Any other old version changes
        // nothing.
        switch (oldVersion) {
            case 1:
                // drop the old table, then fall through to recreate it
                db.execSQL("DROP TABLE IsRead_Table");
            case 2: {
                String CREATE_TABLE_ISREAD =
                        "create table IF NOT EXISTS IsRead_Table (Read_Id TEXT,New_Object TEXT," +
                                "Id integer primary key autoincrement)";
                db.execSQL(CREATE_TABLE_ISREAD);
            }
        }


    }


}
