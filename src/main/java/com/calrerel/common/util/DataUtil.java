/*
 * Stores and reads named boolean flags in the default SharedPreferences.
 */
package com.calrerel.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default SharedPreferences.
 */
public class DataUtil {

	public static void putBoolean(Context context, String key, boolean value) {
		// commit writes synchronously before returning; its success result is dropped.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * False when the flag was never set.
	 */
	public static boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}
