// Stand-in for the Flurry Analytics SDK's FlurryAgent: logs sessions and events with android.util.Log,
// sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private static boolean sessionActive = false;

	public static void onStartSession(Context context, String apiKey) {
		sessionActive = true;
		Log.d(TAG, "session start " + apiKey);
	}

	public static void onPageView() {
		logLine("page view");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logLine("event " + eventId + " " + parameters);
	}

	public static void onEndSession(Context context) {
		if (!sessionActive) {
			Log.w(TAG, "session end without an open session");
		}
		// One flag, not a count: unlike Flurry, the first onEndSession ends a session opened
		// twice.
		sessionActive = false;
		Log.d(TAG, "session end");
	}

	private static void logLine(String line) {
		if (sessionActive) {
			Log.d(TAG, line);
		} else {
			Log.w(TAG, line + " (outside a session)");
		}
	}
}
