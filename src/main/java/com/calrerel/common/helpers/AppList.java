/*
 * Keeps a set of package names and an install counter in the default SharedPreferences, the set
 * stored as one JSON array string. Each change reads the whole list, edits the copy and writes it
 * back; the methods are synchronized on the class so these read-modify-write steps don't
 * interleave.
 */
package com.calrerel.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrerel.common.Constants;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The watch list of packages the user went to install, and the count of installs seen, kept in
 * SharedPreferences.
 */
public class AppList {

	public static synchronized void addApp(Context context, String packageName) {
		Set<String> apps = getWatchList(context);
		// The LinkedHashSet keeps first-seen order and ignores a package already listed.
		apps.add(packageName);
		save(context, apps);
	}

	/**
	 * True when the package was on the watch list.
	 */
	public static synchronized boolean removeApp(Context context, String packageName) {
		Set<String> apps = getWatchList(context);
		boolean removed = apps.remove(packageName);
		// Writes back even when nothing was removed.
		save(context, apps);
		return removed;
	}

	/**
	 * A copy: changing it does not change the stored list.
	 */
	public static synchronized Set<String> getWatchList(Context context) {
		Set<String> apps = new LinkedHashSet<String>();
		try {
			JSONArray array = new JSONArray(prefs(context).getString(Constants.KEY_APP_LIST, "[]"));
			for (int i = 0; i < array.length(); i++) {
				apps.add(array.getString(i));
			}
		} catch (JSONException e) {
			// a damaged list reads as empty
		}
		return apps;
	}

	/**
	 * Returns the new count.
	 */
	public static synchronized int incrementAppInstalledCount(Context context) {
		// The count starts at 0, so the first call returns 1.
		int count = prefs(context).getInt(Constants.KEY_APP_INSTALLED_COUNT, 0) + 1;
		// commit writes synchronously, so a read right after sees the new count.
		prefs(context).edit().putInt(Constants.KEY_APP_INSTALLED_COUNT, count).commit();
		return count;
	}

	private static void save(Context context, Set<String> apps) {
		prefs(context).edit().putString(Constants.KEY_APP_LIST, new JSONArray(apps).toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
