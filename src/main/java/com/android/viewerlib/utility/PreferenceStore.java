/*
 * Stores typed values in a private preferences file named after the app package, committing each
 * write synchronously through one shared editor.
 */
package com.android.viewerlib.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	SharedPreferences prefs;
	Context context;
	SharedPreferences.Editor editor;
	/**
	 * 0 is Context.MODE_PRIVATE, so only this app reads the file.
	 */
	int mode = 0;

	public PreferenceStore(Context context) {
		this.context = context;
		String prefName = this.context.getPackageName() + ".viewer.pref";
		Logger.debugWithTag("viewer pref name", prefName);
		this.prefs = this.context.getSharedPreferences(prefName, mode);
		editor = prefs.edit();
	}

	public Boolean hasKey(String key) {
		Boolean hasKey = prefs.contains(key);
		return hasKey;
	}

	public Boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public int getInt(String key) {
		// An absent key yields 1 here, unlike false for booleans and null for strings.
		return prefs.getInt(key, 1);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void remove(String key) {
		editor.remove(key);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		// Overwriting an existing key costs two commits: one for the removal and one for the new
		// value.
		if (this.hasKey(key)) {
			remove(key);
		}
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putInt(String key, int value) {
		if (this.hasKey(key)) {
			remove(key);
		}
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		if (this.hasKey(key)) {
			remove(key);
		}
		editor.putString(key, value);
		editor.commit();
	}

}
