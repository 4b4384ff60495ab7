/*
 * A first-in, first-out queue of strings stored as one JSON array in SharedPreferences; push and
 * pull each read the whole array, change it and write it back, synchronized on the class.
 */
package com.calrerel.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrerel.common.Constants;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Messages for the screens to show, oldest first, kept as a JSON array in SharedPreferences.
 */
public class MessageQueue {

	public static synchronized void pushMessage(Context context, String message) {
		JSONArray queue = read(context);
		queue.put(message);
		write(context, queue);
	}

	/**
	 * Takes the oldest message off the queue; null when it is empty.
	 */
	public static synchronized String pullMessage(Context context) {
		JSONArray queue = read(context);
		if (queue.length() == 0) {
			return null;
		}
		// optString turns a non-string entry into its text. Example: a stored ["a","b","c"]
		// returns a and leaves ["b","c"].
		String message = queue.optString(0);
		JSONArray rest = new JSONArray();
		for (int i = 1; i < queue.length(); i++) {
			rest.put(queue.optString(i));
		}
		write(context, rest);
		return message;
	}

	private static JSONArray read(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			return new JSONArray(prefs.getString(Constants.KEY_MESSAGE_QUEUE, "[]"));
		} catch (JSONException e) {
			// A damaged stored value reads as an empty queue, and the next write replaces it.
			return new JSONArray();
		}
	}

	private static void write(Context context, JSONArray queue) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(Constants.KEY_MESSAGE_QUEUE, queue.toString()).commit();
	}
}
