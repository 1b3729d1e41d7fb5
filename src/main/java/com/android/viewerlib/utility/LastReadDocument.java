/*
 * Holds one reading-history record and stores it in the last_read table, keyed by volume id. save
 * and saveEpub insert a row when none exists for this vid; otherwise they update only the page
 * number, timestamp and price. Static methods create the table, delete rows by vid, and load every
 * row newest first into objects built by create. All database access goes through
 * ViewerJobs.database, which must be set before any of these methods run. Every vid is placed into
 * SQL through vidCondition, which quotes it as a literal.
 */
package com.android.viewerlib.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class LastReadDocument implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Filled only when rows are loaded; updateDownloadPages writes the column directly and does
	 * not change this field.
	 */
	private int downloadPages;
	/**
	 * Stored in the table as epoch milliseconds from Date.getTime().
	 */
	private Date modifiedDate;
	private String name;
	private String vid;
	private String titleId;
	private String titleName;
	private String desc;
	private String thumbUrl;
	private String type;
	/**
	 * Filled only when rows are loaded; insertRecord leaves the column at its default of pdf, and
	 * insertEpubRecord writes "epub".
	 */
	private String contentType;
	private String price;
	private int totalPages;

	
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	// Builds the WHERE clause for a volume id with the value quoted as an SQL literal
	private static String vidCondition(String vid) {
		// Example: vid a'b gives vid='a''b'. A null vid gives vid=null, which in SQL matches no
		// row, so checkIfExists then returns false.
		return "vid=" + (vid == null ? "null" : DatabaseUtils.sqlEscapeString(vid));
	}

	/**
	 * Targets the row whose vid is docId, not this object's vid; returns the number of rows
	 * changed, or 0 if the update throws.
	 */
	private int updateDownloadPagesCount(String docId,int pages) {
		Logger.info("Document", "updateDownloadPagesCount start"+pages);
		int rowsAffected = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("downloadPages", pages);
			String condition =vidCondition(docId);
			Logger.info("Document", "updateDownloadPagesCount  condition " + condition);
			rowsAffected = ViewerJobs.database.updateRows(
					"last_read", values, condition, null);
			Logger.info("Document", "updateDownloadPagesCount rowsAffected = " + rowsAffected);

		} catch (Exception e) {
			Logger.error(
					"Document : updateDownloadPagesCount :: Exception ",
					" = " + e.toString());
		}
		Logger.info("Document", "updateDownloadPagesCount end");
		return rowsAffected;
	}

	/**
	 * Leaves name, description, type, title and thumbnail untouched, so an update never changes
	 * the metadata stored when the row was inserted.
	 */
	private int updateRecord(int pageNo) {
		Logger.info("Document", "updateRecord start");
		int rowsAffected = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("pageno", pageNo);
			values.put("modifiedDate", new Date().getTime());
			values.put("price", getPrice());

			String condition =vidCondition(getVid());
			Logger.info("Document", "updateRecord  condition " + condition);
			rowsAffected = ViewerJobs.database.updateRows(
					"last_read", values, condition, null);
			Logger.info("Document", "updateRecord rowsAffected = " + rowsAffected);

		} catch (Exception e) {
			Logger.error(
					"Document : updateRecord :: Exception ",
					" = " + e.toString());
		}
		Logger.info("Document", "updateRecord end");
		return rowsAffected;
	}

	public void updateDownloadPages(String docId,int pages) {

		// Changes an existing row only; when no row matches docId, nothing is inserted.
		if(checkIfExists( docId)){
			updateDownloadPagesCount(docId,pages);
		}


	}

	private int updateTotalPagesCount(int pages) {
		Logger.info("Document", "updateTotalPagesCount start  "+pages);
		int rowsAffected = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("totalPages", pages);
			// Uses this object's vid, unlike updateDownloadPagesCount, which takes the id as a
			// parameter.
			String condition =vidCondition(getVid());
			Logger.info("Document", "updateTotalPagesCount  condition " + condition);
			rowsAffected = ViewerJobs.database.updateRows(
					"last_read", values, condition, null);
			Logger.info("Document", "updateTotalPagesCount rowsAffected = " + rowsAffected);

		} catch (Exception e) {
			Logger.error(
					"Document : updateTotalPagesCount :: Exception ",
					" = " + e.toString());
		}
		Logger.info("Document", "updateTotalPagesCount end");
		return rowsAffected;
	}

	public void updateTotalPages(int pages) {

		if(checkIfExists( vid)){
			updateTotalPagesCount(pages);
		}


	}

	/**
	 * True only when the query returns a cursor with at least one row; a failed query or a null
	 * cursor gives false.
	 */
	private boolean checkIfExists(String vid) {
		Logger.info("Document", "checkIfExists start");
		boolean exists = false;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM last_read WHERE " + vidCondition(vid);
			Logger.info("Document", " : checkIfExists ::  query " + query);
			cursor = ViewerJobs.database.rawQuery(query);
		} catch (Exception e) {
			Logger.error(
					"Document : checkIfExists :: Exception= ",
					"" + e.toString());
			cursor = null;
		}
		if (cursor != null) {
			exists = cursor.getCount() > 0;
			cursor.close();
			
		}
		Logger.info("Document", "checkIfExists end with status = " + exists);
		return exists;
	}

	/**
	 * type is stored in lower case, and a null type stays null; page number, date and page counts
	 * are left unset.
	 */
	public static LastReadDocument create(String vid, String name,
			String desc, String thumbUrl, String type, String titleId,String titleName,String price) {
		LastReadDocument doc = new LastReadDocument();
		doc.vid = vid;
		doc.name = name;
		doc.desc = desc;
		doc.thumbUrl = thumbUrl;
		if(type != null)
		 doc.type = type.toLowerCase();
		doc.titleId = titleId;
		doc.titleName = titleName;
		doc.price = price;
		return doc;
	}

	/**
	 * Called from DatabaseHelper.onCreate; content_type defaults to pdf and both page counts
	 * default to 0, and a failure is only logged.
	 */
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE last_read (id INTEGER PRIMARY KEY AUTOINCREMENT, vid String, "
				+ "name varchar(255), desc varchar(1000), "
				+ "type varchar(100), pageno int(4), thumbURL varchar(255), modifiedDate int(20) DEFAULT NULL, content_type varchar(100) DEFAULT pdf, titleid String, titlename varchar(1000),"
				+ "price varchar(250) DEFAULT NULL, downloadPages int(11) DEFAULT 0, totalPages int(11) DEFAULT 0)";

		Logger.info("Document", "createTable " + sql);
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			Logger.error("Document : createTable :: Exception>>> ",
					"" + e.toString());

		}
		Logger.info("Document", "createTable end");
	}

	public static void deleteByVid(String vid) {
		String condition = vidCondition(vid);

		ViewerJobs.database.deleteRows("last_read", condition, null);
	}

	/**
	 * Returns an empty list when the query fails or the table is empty; rows come back with the
	 * most recently saved first.
	 */
	public static ArrayList<LastReadDocument> getAllDocuments() {
		Logger.info("Document", "getAllDocuments start");
		LastReadDocument model;
		ArrayList<LastReadDocument> list = new ArrayList<LastReadDocument>();
		long periodDateInMillis = 0;
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM last_read ORDER BY modifiedDate DESC";
			Logger.info("Document", " : getAllDocuments ::  query " + query);
			cursor = ViewerJobs.database.rawQuery(query);
		} catch (Exception e) {
			Logger.error(
					"Document : getAllDocuments :: Exception ",
					" = " + e.toString());
		}
		
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					model = LastReadDocument.create(
							cursor.getString(cursor.getColumnIndex("vid")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getString(cursor.getColumnIndex("desc")),
							cursor.getString(cursor.getColumnIndex("thumbURL")),
							cursor.getString(cursor.getColumnIndex("type")),
							cursor.getString(cursor.getColumnIndex("titleid")),
							cursor.getString(cursor.getColumnIndex("titlename")),
							cursor.getString(cursor.getColumnIndex("price"))
							);
					// The timestamp was written in milliseconds by insertRecord, insertEpubRecord
					// or updateRecord, so it converts straight back to a Date.
					periodDateInMillis = cursor.getLong(cursor
							.getColumnIndex("modifiedDate"));
					model.setModifiedDate(new Date(periodDateInMillis));
					model.setPageNo(cursor.getInt(cursor.getColumnIndex("pageno")));
					model.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
					model.setDownloadPages(cursor.getInt(cursor.getColumnIndex("downloadPages")));
					model.setTotalPages(cursor.getInt(cursor.getColumnIndex("totalPages")));
					list.add(model);
					Logger.debugWithTag("Document", "getAllDocuments name  = " + model.getName());
					Logger.debugWithTag("Document", "getAllDocuments lastread time = " + model.getModifiedDate());
					Logger.debugWithTag("Document", "getAllDocuments downloadPages>>>>> " + model.getDownloadPages());
					Logger.debugWithTag("Document", "getAllDocuments totalPages>>>>> " + model.getTotalPages());
				} while (cursor.moveToNext());

			}
			cursor.close();
		}
		Logger.info("Document", "getAllDocuments end");
		return list;
	}

	/**
	 * content_type is not written, so the column default pdf applies, and downloadPages and
	 * totalPages start at 0.
	 */
	private long insertRecord(int pageNo) {
		Logger.info("Document", "insertRecord start");
		ContentValues values = new ContentValues();
		values.put("vid", getVid());
		values.put("name", getName());
		values.put("desc", getDesc());
		values.put("type", getType());
		values.put("titleid", getTitleId());
		values.put("titlename", getTitleName());
		values.put("pageno", pageNo);
		values.put("thumbURL", getThumbUrl());
		values.put("modifiedDate", new Date().getTime());
		values.put("price", getPrice());
		long id = ViewerJobs.database
				.insertRow("last_read", null, values);
		Logger.info("Document", "insertRecord end with id = " + id);

		return id;
	}

	/**
	 * Same as insertRecord except that content_type is set to "epub" and price is not written, so
	 * price takes its default of NULL.
	 */
	private long insertEpubRecord(int pageNo) {
		Logger.info("Document", "insertRecord start");
		ContentValues values = new ContentValues();
		values.put("vid", getVid());
		values.put("name", getName());
		values.put("desc", getDesc());
		values.put("type", getType());
		values.put("titleid", getTitleId());
		values.put("titlename", getTitleName());
		values.put("pageno", pageNo);
		values.put("thumbURL", getThumbUrl());
		values.put("modifiedDate", new Date().getTime());
		values.put("content_type","epub");
		long id = ViewerJobs.database
				.insertRow("last_read", null, values);
		Logger.info("Document", "insertRecord end with id = " + id);

		return id;
	}


	public void setDownloadPages(int downloadPages) {
		this.downloadPages = downloadPages;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public void delete() {
		Logger.info("Document", "delete start");
		String condition = vidCondition(getVid());
		int rows = ViewerJobs.database.deleteRows("last_read", condition,null);
		Logger.info("Document", "delete condition = " + condition);
		Logger.info("Document", "delete rows = " + rows);
		Logger.info("Document", "delete end");
	}
	/**
	 * Returns 0 when there is no row: moveToFirst fails on an empty cursor, getInt then throws,
	 * and the catch leaves pageno at 0.
	 */
	public int getLastReadPage() {
		int pageno = 0;
		try {
			String query = "SELECT pageno FROM last_read WHERE " + vidCondition(vid);

			Cursor cursor = ViewerJobs.database.rawQuery(query);

			if (cursor != null) {
				cursor.moveToFirst();
				pageno = cursor.getInt(cursor.getColumnIndex("pageno")); 
				cursor.close();
			}
			Logger.debugWithTag("Document : getLastReadPage :: pageno= ", ""
					+ pageno);
		} catch (Exception e) {
			Logger.error(
					"Document : getLastReadPage :: Exception= ",
					"" + e.toString());
		}
		return pageno;
	}
	public String getContentType() {
		return contentType;
	}

	public String getVid() {
		return vid;
	}
	
		public String getDesc() {
		return desc;
	}
	
	public int getDownloadPages() {
		return downloadPages;
	}


	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
	
	public String getTitleId() {
		return titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public String getType() {
		return type;
	}
	/**
	 * Example: the first save(5) inserts a row with pageno 5; a later save(9) for the same vid
	 * updates it to 9 and refreshes modifiedDate.
	 */
	public void save(int pageNo) {
		if (!checkIfExists(vid))
			insertRecord(pageNo);
		else
			updateRecord(pageNo);
	}

	/**
	 * When the row already exists, updateRecord does not touch content_type, so a row first stored
	 * by save keeps pdf.
	 */
	public void saveEpub(int pageNo) {
		if (!checkIfExists(vid))
			insertEpubRecord(pageNo);
		else
			updateRecord(pageNo);
	}
	
	
	public void setPageNo(int pageNo){

	}
	
}
