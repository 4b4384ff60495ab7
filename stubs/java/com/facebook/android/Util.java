// Stand-in for the Facebook Android SDK's Util class: only parseJson.
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/**
	 * Parses a Graph answer; a top-level "error" entry is thrown as FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Unlike the SDK, bare true/false replies and error_code go unhandled.
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			if (error != null) {
				throw new FacebookError(error.optString("message", error.toString()));
			}
			throw new FacebookError(json.getString("error"));
		}
		return json;
	}
}
