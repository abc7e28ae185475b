/*
 * Wraps one private SharedPreferences file named ex_helper; each setter commits at once.
 */
package com.ralmelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (markers of the guide pages, the first-run flag).
 */
public class PreferencesUtil {

	private SharedPreferences preferences;

	public PreferencesUtil(Context context) {
		preferences = context.getSharedPreferences("ex_helper", Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		// commit blocks the calling thread until the write is done, unlike apply.
		preferences.edit().putString(key, value).commit();
	}

	public void setValues(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/** A flag never stored reads as set: isFirstIn holds until the guide clears it. */
	public boolean getValuesBoolean(String key) {
		// A key that holds a string makes SharedPreferences throw ClassCastException here.
		return preferences.getBoolean(key, true);
	}
}
