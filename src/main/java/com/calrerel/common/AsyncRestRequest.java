/*
 * Sends fire-and-forget form posts on a background thread, one post per map given to execute.
 */
package com.calrerel.common;

import android.os.AsyncTask;
import android.util.Log;

import com.calrerel.common.util.HTTPUtil;

import java.util.HashMap;

/**
 * Posts each map, form-encoded, to the address held under "URL", which is not sent itself. A
 * failure is only logged.
 */
public class AsyncRestRequest extends AsyncTask<HashMap<String, String>, Void, Void> {
	private static final String TAG = "IDAnalytics";

	@Override
	protected Void doInBackground(HashMap<String, String>... requests) {
		for (HashMap<String, String> request : requests) {
			// Copies the map so removing the URL entry leaves the caller's map intact.
			HashMap<String, String> params = new HashMap<String, String>(request);
			String url = params.remove("URL");
			try {
				// An empty path with the address as base URL makes the whole address the target,
				// and no secret header is sent; a failure moves on to the next map.
				new HTTPUtil().request("", params, "POST", null, url);
			} catch (Exception e) {
				Log.e(TAG, "Failed to post to " + url, e);
			}
		}
		return null;
	}
}
