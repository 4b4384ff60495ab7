// Stand-in for the Facebook Android SDK's Facebook class: a plain local sign-in, no network.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class Facebook {

	private static final String LOCAL_NAME = "Local Tester";
	private static final String LOCAL_GENDER = "female";

	private final String mAppId;
	private String mAccessToken = null;
	// 0 means the token never expires.
	private long mAccessExpires = 0;

	public Facebook(String appId) {
		mAppId = appId;
	}

	/**
	 * Local sign-in: issues a fresh token with no expiry. No dialog is shown.
	 */
	public void authorize(Activity activity, String[] permissions) {
		// The activity and permissions are ignored and the call always succeeds, whereas the SDK
		// asks the user and may fail.
		mAccessToken = "local-" + UUID.randomUUID().toString();
		mAccessExpires = 0;
	}

	/**
	 * Answers "me" and "me/friends" locally; any other path, or any path without a valid session,
	 * answers an error JSON.
	 */
	public String request(String graphPath) throws MalformedURLException, IOException {
		if (!isSessionValid()) {
			return errorJson("OAuthException", "An active access token must be used.");
		}
		if ("me".equals(graphPath)) {
			return "{\"id\": \"" + localUserId() + "\", \"name\": \"" + LOCAL_NAME
					+ "\", \"gender\": \"" + LOCAL_GENDER + "\"}";
		}
		if ("me/friends".equals(graphPath)) {
			return "{\"data\": []}";
		}
		return errorJson("GraphMethodException", "Unsupported path: " + String.valueOf(graphPath).replace("\"", ""));
	}

	/**
	 * Clears the token. Nothing is sent anywhere.
	 */
	public String logout(Context context) throws MalformedURLException, IOException {
		mAccessToken = null;
		mAccessExpires = 0;
		return "true";
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	// A numeric id that stays the same for the same token.
	private String localUserId() {
		// The id is derived from the token, so each authorize call gives a new id, unlike a real
		// Facebook account id.
		return String.valueOf(100000000L + (mAccessToken.hashCode() & 0x7fffffffL));
	}

	private static String errorJson(String type, String message) {
		return "{\"error\": {\"type\": \"" + type + "\", \"message\": \"" + message + "\"}}";
	}
}
