/*
 * Gives every ResponseListener callback except onComplete a default that logs under one tag, so a
 * listener subclass writes only onComplete and overrides a failure callback only when it must
 * react.
 */
package com.calrerel.common.listeners;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Listeners only write onComplete; every failure callback logs.
 */
public abstract class BaseResponseListener implements ResponseListener {
	private static final String TAG = "IDResponse";

	public void onFileNotFoundException(FileNotFoundException e) {
		Log.e(TAG, "Resource not found", e);
	}

	public void onIOException(IOException e) {
		Log.e(TAG, "Network error", e);
	}

	public void onException(Exception e) {
		Log.e(TAG, "Request failed", e);
	}

	/**
	 * Called with the text of a reply that could not be parsed as JSON.
	 */
	public void JSONException(String response) {
		// Logs the full reply text, however long.
		Log.e(TAG, "Could not parse JSON response: " + response);
	}

	/**
	 * Called with the text of a reply that could not be parsed as XML.
	 */
	public void XMLException(String response) {
		Log.e(TAG, "Could not parse XML response: " + response);
	}
}
