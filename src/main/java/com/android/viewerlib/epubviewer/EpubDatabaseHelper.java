/*
 * Opens an epub SQLite database by file name and returns cursors over every row of its Epub_toc
 * and Epub_html tables.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EpubDatabaseHelper extends SQLiteOpenHelper {

	public EpubDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version arguments are ignored; the database always opens at version 1
        // with the default cursor factory.
        super(context,name, null,DATABASE_VERSION);
	}
	// Database Version
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Creates no tables, so Epub_toc and Epub_html must already exist in the named database file
	 * for the queries below to work.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	// Getting TOC
	public Cursor queryTocEntries() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM Epub_toc";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// The caller owns the returned cursor and must close it.
		return cursor;
	}

	// Getting HTML Pages
	public Cursor queryHtmlPages() {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT  * FROM Epub_html";
		Cursor cursor = db.rawQuery(selectQuery, null);
		return cursor;
	}
}
