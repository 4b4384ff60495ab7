/*
 * Reads the app's key-value settings from a properties file in the assets and returns whatever
 * could be read.
 */
package com.calrerel.android.config;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, read from assets/config.properties.
 */
public class ConfigService {
	private static final String TAG = "ConfigService";
	private static final String FILENAME = "config.properties";

	/**
	 * Empty properties when the file cannot be read.
	 */
	public static Properties getProperties(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(FILENAME);
			try {
				properties.load(in);
			} finally {
				// Closed in finally so the stream is freed even when load throws; an error from
				// close is caught and logged below like any other.
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to read " + FILENAME, e);
		}
		return properties;
	}
}
