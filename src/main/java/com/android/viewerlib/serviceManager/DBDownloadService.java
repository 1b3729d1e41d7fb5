/*
 * Stores download jobs for volumes in the SQLite table downloadservice, reached through the shared
 * ViewerJobs.database helper, while the schema methods work on a raw SQLiteDatabase passed in.
 * createTable builds the full schema, and addTitleColumns and addDetailColumns add the title and
 * detail columns to a table made without them. saveVolume queues a volume: it first marks stale
 * pending newspaper rows of the same title as skipped, then either refreshes an existing row or
 * inserts a new one. The column is_processed holds the job state (0 pending, 1 processed, 2
 * skipped); the mark methods set it and getUnprocessedVolume reads it. The query methods hand back
 * cursors already moved to their first row, and the caller is left to close them.
 */
package com.android.viewerlib.serviceManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.ViewerJobs;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DBDownloadService {

    /**
     * Turns a Java string into a SQL literal for the string-built queries: null becomes the bare
     * keyword NULL, and any other value is single-quoted with embedded quotes doubled, so O'Brien
     * becomes 'O''Brien'. A comparison such as vid LIKE NULL matches no row, so a null id makes
     * the updates and lookups touch nothing.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Marks unprocessed newspaper volumes of the title that were created
     * more than about 12 hours ago as skipped.
     */
    private void deleteOldVolumes(String titleId){

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","deleteOldVolumesOfSameTitle checking if volume already exist for title >>"+titleId);

        Date date = new Date();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // Goes back 12 hours, then subtracts the current minutes and seconds, so the cutoff lands
        // on the start of that hour with the milliseconds kept; at 15:42:17.500 the cutoff is
        // 03:00:00.500, so only rows older than about 12 hours 42 minutes qualify.
        calendar.add(Calendar.HOUR_OF_DAY,-12);
        calendar.add(Calendar.MINUTE,-date.getMinutes());
        calendar.add(Calendar.SECOND,-date.getSeconds());

        date = calendar.getTime();

        long day_before_x_time = date.getTime();

        try {
            // created_on holds epoch milliseconds, as saveVolume stores Date.getTime(), so it
            // compares directly with the cutoff. LIKE on title_id matches case-insensitively for
            // ASCII letters, and a % or _ inside the id acts as a wildcard.
            String oldVolumeQuery = "SELECT * FROM downloadservice"+
                    " WHERE title_id LIKE "+sqlValue(titleId)+
                    " AND is_processed = 0"+
                    " AND type LIKE 'newspaper'"+
                    " AND created_on < "+ day_before_x_time;

            Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","deleteOldVolumesOfSameTitle query >>"+oldVolumeQuery);

            Cursor c = ViewerJobs.database.rawQuery(oldVolumeQuery);

            // Each matching row is set to state 2 through markSkipped, so getUnprocessedVolume,
            // which filters on is_processed = 0, no longer returns it.
            if (c != null && c.getCount() != 0){
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String volumeId = c.getString (c.getColumnIndex("vid"));

                    Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","deleteOldVolumesOfSameTitle marking volume as skip >>"+volumeId);

                    markSkipped(volumeId);

                    c.moveToNext();
                }
                c.close();
            } else {//no entry found.. return
                Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","deleteOldVolumesOfSameTitle no volume found.returning.. >>");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inserts the given column values into downloadservice and returns whatever the helper's
     * insertRow reports.
     */
    private long insertVolume(ContentValues values) {
        return ViewerJobs.database.insertRow("downloadservice", null, values);
    }

    /**
     * Upgrade step for a downloadservice table created without the title columns. SQLite rejects
     * ADD COLUMN for a column that already exists, and execSQL then throws, so this belongs only
     * on such a table; if the first ALTER throws, the second never runs.
     */
    public void addTitleColumns(SQLiteDatabase db) {

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," addNewColumn db "+db);

        String sql_title_id = "ALTER TABLE downloadservice ADD COLUMN title_id String DEFAULT NULL";

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","addNewColumn sql_title_id "+sql_title_id);

        String sql_title_name = "ALTER TABLE downloadservice ADD COLUMN title_name varchar(255) DEFAULT NULL";

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","addNewColumn sql_title_name "+sql_title_name);

        db.execSQL(sql_title_id);
        db.execSQL(sql_title_name);

    }

    /**
     * Same upgrade pattern for desc and price. desc has no default, so rows that already exist get
     * NULL in it, as price does through its DEFAULT NULL.
     */
    public void addDetailColumns(SQLiteDatabase db) {

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," addNewColumn db "+db);

        String sql_description = "ALTER TABLE downloadservice ADD COLUMN desc varchar(1000)";

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","addNewColumn col_name "+sql_description);

        String sql_price = "ALTER TABLE downloadservice ADD COLUMN price varchar(250) DEFAULT NULL";

        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","addNewColumn col_name1 "+sql_price);

        db.execSQL(sql_description);
        db.execSQL(sql_price);

    }

    /**
     * Sets created_on to the current epoch milliseconds for the matching vid. This moves the
     * volume to the top of the created_on DESC orderings and restarts its age for deleteOldVolumes
     * and getOldVolumes. Exceptions are swallowed and true is returned in every case.
     */
    public Boolean updateCreatedOn(String volumeId){
        Cursor c = null;
        try {
            long current_time = new Date().getTime();
            String unProcessedVolume = "UPDATE downloadservice Set created_on = "+current_time+" where vid LIKE "+sqlValue(volumeId);
            // The UPDATE goes through the helper's rawQuery. If the helper returns an Android
            // SQLite cursor, the statement only runs when that cursor is first moved, which is why
            // moveToFirst follows even though an UPDATE yields no rows.
            c = ViewerJobs.database.rawQuery(unProcessedVolume);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Builds the full current schema, including the columns that the two add methods give older
     * tables. IF NOT EXISTS leaves an existing table untouched, and any failure is swallowed. vid
     * is unique, so inserting a second row with the same volume id fails, and saveVolume looks the
     * id up before inserting.
     */
    public void createTable(SQLiteDatabase db) {
        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," createTableDownloadService ");
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS downloadservice ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "vid String unique,"
                    + "type varchar(100),"
                    + "name varchar(255) DEFAULT NULL, "
                    + "title_id String DEFAULT NULL,"
                    + "title_name varchar(255) DEFAULT NULL,"
                    + "thumbURL varchar(255) DEFAULT NULL, "
                    + "desc varchar(1000), "
                    + "price varchar(250) DEFAULT NULL, "
                    + "content_type varchar(100) DEFAULT pdf, "
                    + "downloadPages int(11) DEFAULT 0, "
                    + "totalPages int(11) DEFAULT 0, "
                    + "is_processed int(2) DEFAULT 0, "
                    + "show_notification int(2) DEFAULT 1, "
                    + "created_on int(20)"
                    + ");");

        } catch (Exception e) {
        }
    }

    public void deleteVolume(String volumeId) {
        // Uses an exact match on vid, unlike the LIKE comparisons used elsewhere; a null id yields
        // vid=NULL, which deletes nothing.
        String where = "vid=" + sqlValue(volumeId);
        ViewerJobs.database.deleteRows("downloadservice", where, null);
    }

    public void deleteAll() {
        ViewerJobs.database.clearTable("downloadservice");
    }

    /**
     * Returns every job newest first, or null if the query throws. An empty table gives an empty
     * cursor, on which moveToFirst just returns false.
     */
    public Cursor getAllVolumes(){
        Cursor c = null;
        try {
            String query = "SELECT * FROM downloadservice ORDER BY created_on DESC";
            c = ViewerJobs.database.rawQuery(query);
            c.moveToFirst();
        } catch (Exception e) {
        }

        return c;
    }

    /**
     * Returns newspaper jobs in any is_processed state that were created before midnight of the
     * day lying the given number of days back, or null if the query throws. With days = 2 at
     * 15:42:17 on the 10th, the cutoff is 00:00:00 on the 8th plus the current milliseconds; days
     * = 0 gives midnight today.
     */
    public Cursor getOldVolumes(int days){

        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        calendar.add(Calendar.DAY_OF_MONTH,-days);//go back the given number of days
        calendar.add(Calendar.HOUR_OF_DAY,-date.getHours());//remove hrs, we need only date
        calendar.add(Calendar.MINUTE,-date.getMinutes());//remove min
        calendar.add(Calendar.SECOND,-date.getSeconds());//remove sec

        date = calendar.getTime(); //all to zero except date

        long day_before_x_time = date.getTime();

        Cursor c = null;
        try {
            String query = "SELECT * FROM downloadservice"+
                    " WHERE type LIKE 'newspaper'"+
                    " AND created_on < "+
                    day_before_x_time;

            c = ViewerJobs.database.rawQuery(query);
            if(c != null)
                c.moveToFirst();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Picks the single newest pending job by created_on; processed (1) and skipped (2) rows are
     * excluded. When nothing is pending the cursor is empty, so callers check getCount before
     * reading.
     */
    public Cursor getUnprocessedVolume(){
        Cursor c  = null;
        try {
            String unProcessedVolume = "SELECT * FROM downloadservice where is_processed = 0 ORDER BY created_on DESC LIMIT 1";
            c = ViewerJobs.database.rawQuery(unProcessedVolume);
            if (c != null) {
                c.moveToFirst();
            }
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Looks up by the autoincrement _id rather than by vid; the int is concatenated directly and
     * needs no quoting.
     */
    public Cursor getVolumeById(int id){
        Cursor c = null;
        String query = "SELECT * FROM downloadservice WHERE _id = "+id;
        try {
            c = ViewerJobs.database.rawQuery(query);
            if (c != null)
                c.moveToFirst();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Looks up by vid with LIKE. saveVolume and NotificationHelper use getCount() > 0 on this
     * cursor to decide whether the volume already has a row.
     */
    public Cursor getVolume(String volumeId){
        Cursor c = null;
        try {
            String query = "SELECT * FROM downloadservice WHERE vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(query);
            if (c != null)
                c.moveToFirst();
        } catch (Exception e) {
        }

        return c;
    }

    /**
     * Checks sqlite_master for the table on the given database. A failing query also reports
     * false, so false does not tell a missing table apart from an error.
     */
    public boolean isTableExist(SQLiteDatabase db) {
        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," isTableExist ");
        try{
            Cursor c =db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'downloadservice'", null);
            if(c!=null){
                if(c.getCount()>0){
                    c.close();
                    Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," isTableExist true");
                    return true;
                }
                c.close();
            }
        }catch(Exception e){
            Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," Exception isTableExist false e "+e.getMessage());
            return false;
        }
        Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService"," isTableExist false");
        return false;
    }

    /**
     * Stores the flag as 1 or 0 in show_notification, which NotificationHelper reads before it
     * shows or cancels progress for the current volume. Returns true whatever happens.
     */
    public Boolean setShowNotification(String volumeId, boolean show_notification){
        Cursor c = null;
        try {
            int existing_value;
            if(show_notification){
                existing_value = 1;
            }else{
                existing_value = 0;
            }
            String unProcessedVolume = "UPDATE downloadservice Set show_notification = "+existing_value+" where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(unProcessedVolume);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Sets state 1, after which getUnprocessedVolume no longer selects this row.
     */
    public Boolean markProcessed(String volumeId){
        Cursor c = null;
        try {
            String unProcessedVolume = "UPDATE downloadservice Set is_processed = 1 where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(unProcessedVolume);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Sets state 2; deleteOldVolumes applies it to stale pending newspaper rows of a title.
     */
    public Boolean markSkipped(String volumeId){
        Cursor c = null;
        try {
            String skipped = "UPDATE downloadservice Set is_processed = 2 where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(skipped);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return true;
    }

    /**
     * Sets state 0 so that getUnprocessedVolume can pick the row again; saveVolume calls this when
     * a known volume is queued once more. Errors from the update or the reread are swallowed.
     */
    public Boolean markUnprocessed(String volumeId){
        Cursor c = null;
        try {
            String unProcessedVolume = "UPDATE downloadservice Set is_processed = 0 where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(unProcessedVolume);
            c.moveToFirst();

            Cursor volDownloadingRemovedCursor = getVolume(volumeId);
            int is_processed_updated = volDownloadingRemovedCursor.getInt(volDownloadingRemovedCursor.getColumnIndex("is_processed"));
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    /**
     * Runs the stale-row sweep before the lookup, so the same vid may first be set to state 2 and
     * then reset to 0 below. For an existing vid, only created_on, the state and show_notification
     * change; the stored type, name, title and detail fields are kept as they were.
     */
    public void saveVolume(String vid, String type,boolean show_notification, String name,
                           String thumbURL, String titleId, String titleName, String description, String price) {

        deleteOldVolumes(titleId);

        Cursor c = getVolume(vid);
        if(c != null && c.getCount() > 0) {
            Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","pushInDB update time & mark unprocessed vol_id "+vid);
            updateCreatedOn(vid);
            markUnprocessed(vid);
            setShowNotification(vid,show_notification);
        } else {
            Logger.debugWithTag("com.android.viewerlib.serviceManager.DBDownloadService","pushInDB pushed in db vol_id "+vid);
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("type", type);
            // Each optional text field is stored only when it is non-null, non-empty and not the
            // word "null" in any letter case. Otherwise the column keeps its schema default, which
            // is NULL.
            if (name != null && !name.isEmpty() && !name.equalsIgnoreCase("null")) {
                values.put("name", name);
            }
            if (titleId != null && !titleId.isEmpty() && !titleId.equalsIgnoreCase("null")) {
                values.put("title_id", titleId);
            }
            if (titleName != null && !titleName.isEmpty() && !titleName.equalsIgnoreCase("null")) {
                values.put("title_name", titleName);
            }
            if (thumbURL != null && !thumbURL.isEmpty() && !thumbURL.equalsIgnoreCase("null")) {
                values.put("thumbURL", thumbURL);
            }

            if (description != null && !description.isEmpty() && !description.equalsIgnoreCase("null")) {
                values.put("desc", description);
            }

            if (price != null && !price.isEmpty() && !price.equalsIgnoreCase("null")) {
                values.put("price", price);
            }


            // The schema default is 1, but the flag is always written here so that a false
            // argument is kept.
            if (show_notification)
                values.put("show_notification", 1);
            else
                values.put("show_notification", 0);

            // Epoch milliseconds, the unit that deleteOldVolumes and getOldVolumes compare
            // against.
            values.put("created_on", new Date().getTime());

            long newRowId = insertVolume(values);
        }
        // The lookup cursor stays open through both branches and is closed only at the end.
        if(c!=null){
            c.close();
        }
    }

    /**
     * Writes pages into downloadPages for the matching vid; setTotalPages fills the companion
     * totalPages column, and both default to 0. Returns true in every case.
     */
    public Boolean setDownloadedPages(String volumeId, int pages){
        Cursor c = null;
        try {
            String pagesUpdateQuery = "UPDATE downloadservice Set downloadPages = "+pages+" where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(pagesUpdateQuery);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }

    public Boolean setTotalPages(String volumeId, int pages){
        Cursor c = null;
        try {
            String pagesUpdateQuery = "UPDATE downloadservice Set totalPages = "+pages+" where vid LIKE "+sqlValue(volumeId);
            c = ViewerJobs.database.rawQuery(pagesUpdateQuery);
            c.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return true;
    }



}
