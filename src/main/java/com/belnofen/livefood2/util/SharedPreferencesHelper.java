package com.belnofen.livefood2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one preferences file. A put is seen at once by every reader of the same file;
 * commit writes the file to disk before it returns.
 */
public class SharedPreferencesHelper {
	private SharedPreferences mSharedPreferences;

	public SharedPreferencesHelper(Context context, String name) {
		mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * An unset key reads as "".
	 */
	public String getValue(String key) {
		// A stored empty string and a missing key read the same.
		return mSharedPreferences.getString(key, "");
	}

	public void putValue(String key, String value) {
		// apply changes the in-memory values now and writes to disk in the background.
		mSharedPreferences.edit().putString(key, value).apply();
	}

	public void commit() {
		mSharedPreferences.edit().commit();
	}
}
