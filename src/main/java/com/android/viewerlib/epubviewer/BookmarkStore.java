/*
 * Persists a book's bookmark list as one Java-serialized ArrayList in a hidden ".bookmarks" file
 * inside a per-book "<id>/epub" cache directory. The constructor resolves that directory once.
 * readBookmarks and writeBookmarks then each read the whole file or overwrite it, logging any
 * failure and returning null or false.
 */
package com.android.viewerlib.epubviewer;

import com.android.viewerlib.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class BookmarkStore {
	public String logTag = "com.ralvotor.app.epubviewer.EpubBookMarkOperations";
	public File bookmarkDir = null;
	EpubViewerActivity activity = null;

	public BookmarkStore(EpubViewerActivity activity, int intent) {
		this.activity = activity;
		// The directory name comes from the int argument, e.g. 42 gives "42/epub", the same layout
		// EpubDownloader uses with a book id.
		bookmarkDir = EpubCacheUtils.getOrCreateDir(activity, "" + intent + "/epub");

	}

	public ArrayList<BookMark> readBookmarks() {
		try {
			File bkfile = new File(bookmarkDir, ".bookmarks");
			FileInputStream fis = new FileInputStream(bkfile);
			ObjectInputStream ois = new ObjectInputStream(fis);
			ArrayList<BookMark> bkmrklist = (ArrayList<BookMark>) ois.readObject();
			fis.close();
			ois.close();
			return bkmrklist;

		} catch (IOException e) {
			Logger.info(logTag, "Reading Failed::IO Error::" + e.toString());
		} catch (ClassNotFoundException e) {
			Logger.info(logTag, "Reading Failed :: Class Not Found::" + e.toString());
		}

		// A missing file also lands here, since FileNotFoundException is an IOException, so null
		// covers both "never saved" and a failed read.
		return null;
	}

	public boolean writeBookmarks(ArrayList<BookMark> bkmrklist) {
		try {
			File bkfile = new File(bookmarkDir, ".bookmarks");
			// Opening the stream truncates the old file, so the list passed in replaces every
			// stored bookmark.
			FileOutputStream fos = new FileOutputStream(bkfile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(bkmrklist);
			oos.close();
			fos.close();
			Logger.debugWithTag(logTag, "BookMarksWritten::" + bkmrklist.size());
			return true;

		} catch (IOException e) {
			Logger.info(logTag, "Writting Failed::" + e.toString());
		}

		return false;
	}
}
