/*
 * Keeps one shared SQLiteOpenHelper for the database file "ralvotor_v13.db" at schema version 3,
 * together with the writable database it opens. The constructor opens that database, which makes
 * the framework run onCreate or onUpgrade first. It then adds the page-count columns that an older
 * last_read table may lack. The public methods are thin wrappers that run inserts, updates,
 * deletes and queries on the held database. onCreate builds the issue, last_read and
 * download-service tables, and onUpgrade migrates the download-service table step by step by old
 * version.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.viewerlib.serviceManager.DBDownloadService;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built on the first getInstance call and reused afterwards; the context passed to later calls
	 * is ignored.
	 */
	private static DatabaseHelper instance;
	private SQLiteDatabase database;

	
	private DatabaseHelper( Context context) {
		// Raising this version number makes the framework call onUpgrade with the version stored
		// on the device.
		super(context, "ralvotor_v13.db", null,3);
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " DBHandler after Super");


		String s = "data/data/"+context.getApplicationContext().getPackageName().toString()+"/databases/";
		// getWritableDatabase runs onCreate or onUpgrade before it returns, so last_read exists by
		// the time updateLastReadTable checks its columns.
		this.database = getWritableDatabase();
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " DBHandler db "+database);
		updateLastReadTable();
	}

	/**
	 * Only "downloadservice" is recognised; any other table name does nothing.
	 */
	private void createTable(SQLiteDatabase database, String table_name) {
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " createTable table_name "+table_name);
			switch (table_name) {
				case "downloadservice":
					DBDownloadService service = new DBDownloadService();
					service.createTable(database );
					break;
			}
	}

	private void createIssueTable(SQLiteDatabase database) {
		try{
			// If creation fails, for example because the table already exists, the error is logged
			// and the remaining onCreate steps still run.
			database.execSQL("CREATE TABLE issue (id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "volume_id INTEGER,volume_name varchar(100),title_id INTEGER DEFAULT NULL,title_name varchar(100),"
					+ "publisher_id INTEGER DEFAULT NULL,publisher_name varchar(100),Type varchar(100) DEFAULT NULL,"
					+ "Language varchar(100) DEFAULT NULL,Category varchar(100) DEFAULT NULL,Date varchar(100) DEFAULT NULL,"
					+ "DirectoryPath varchar(100), TotalPages INTEGER,DownloadPages INTEGER,created_on varchar(100))");
		}catch (Exception e) {
			Logger.error("Exception=","" + e.toString());
		}
	}
	
	/**
	 * Returns the shared helper, creating it on first use.
	 */
	public static DatabaseHelper getInstance(Context context) {
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " getdatabaseHelperInstance "+ instance);
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
	
		return instance;

	}

	private void updateLastReadTable(){
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " updateLastReadTable ");
		// Each column is added only when absent, with default 0, so rows that already exist read 0
		// pages.
		if (!columnExists("last_read", "downloadPages"))
			addColumn("downloadPages", "int", "0");
		if (!columnExists("last_read", "totalPages"))
			addColumn("totalPages", "int", "0");
	}

	/**
	 * Always alters last_read, whatever table the caller has in mind; the name, type and default
	 * are pasted into the SQL unescaped, and a null default adds the column without a DEFAULT
	 * clause.
	 */
	public void addColumn( String colName,String dataType, String defaultValue) {
		if (defaultValue != null)
			database.execSQL("ALTER TABLE last_read ADD COLUMN " + colName + " "
					+ dataType + " DEFAULT " + defaultValue);
		else
			database.execSQL("ALTER TABLE last_read ADD COLUMN " + colName + " "
					+ dataType);
	}

	public int deleteRows(String tableName, String condition,String[] arguments) {
		return database.delete(tableName, condition, arguments);
	}

	public void clearTable(String tableName) {
		database.execSQL("delete from " + tableName);
	}

	/**
	 * Returns null if the query throws, so callers must check for null.
	 */
	public Cursor rawQuery(String sql) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
		} catch (Exception e) {

		}
		return cursor;
	}

	public long insertRow(String tableName, String nullColNames, ContentValues cv) {
		return database.insert(tableName, nullColNames, cv);
	}

	/**
	 * Learns the column names by opening a query on the whole table; a null cursor counts as
	 * "exists", so no ALTER is attempted.
	 */
	public boolean columnExists(String tableName, String columnName) {
		Cursor cursor=database.rawQuery("select * from '"
				+ tableName + "'", null);
		if (cursor == null) {
			return true;
		}
		if (cursor.getColumnIndex(columnName) == -1) {
			cursor.close();
			return false;
		}
		return true;

	}

	public int updateRows(String tableName, ContentValues cv,
			String condition, String[] arguments) {
		return database.update(tableName, cv, condition, arguments);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onCreate db "+db);
		createIssueTable(db);
		LastReadDocument.createTable(db);
		this.createTable(db, "downloadservice");
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", "onCreate ends" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onUpgrade db "+db+" oldVersion "+oldVersion+" newVersion "+newVersion);

		DBDownloadService service = new DBDownloadService();
		boolean tableCreated = false;
		    // Records whether the download table was built from scratch in this upgrade, because a
		    // newly built table needs no column additions.
		    if (oldVersion < 2) {
				Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 2 ");
				if (!service.isTableExist(db)) {
					Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onUpgrade creating table ");
					this.createTable(db, "downloadservice");
					tableCreated =true;
				}
				else{
					Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onUpgrade adding column");
					service.addTitleColumns(db);
				}
			}

			// a freshly created table already has the newer columns
			if(oldVersion < 3) {
				Logger.debugWithTag("com.android.viewerlib.utility.DBHelper", " onUpgrade oldVersion < 3 adding column ");
				// Example: from version 1 with no table, the table is created and this step is
				// skipped; from version 2, only the detail columns are added.
				if (!tableCreated )
					service.addDetailColumns(db);
			}
	}


}
