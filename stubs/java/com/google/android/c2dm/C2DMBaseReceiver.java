// Stand-in for Google's C2DM client library's C2DMBaseReceiver: an IntentService that sorts the
// registration and message intents into callbacks. No wake lock, no retry, no network.
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {

	public static final String REGISTRATION_CALLBACK_INTENT = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String C2DM_INTENT = "com.google.android.c2dm.intent.RECEIVE";

	private static final String EXTRA_ERROR = "error";
	private static final String EXTRA_UNREGISTERED = "unregistered";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";

	private static final String TAG = "C2DMBaseReceiver";

	private final String senderId;

	public C2DMBaseReceiver(String senderId) {
		super(senderId);
		this.senderId = senderId;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = this;
		String action = intent.getAction();
		if (REGISTRATION_CALLBACK_INTENT.equals(action)) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			// Unlike the library, which also saves or clears the registration id through
			// C2DMessaging, these branches only call back, so nothing is stored and a later read
			// of the id finds none.
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				onUnregistered(context);
			} else if (registrationId != null) {
				try {
					onRegistered(context, registrationId);
				} catch (IOException e) {
					Log.e(TAG, "onRegistered failed", e);
				}
			}
		} else if (C2DM_INTENT.equals(action)) {
			onMessage(context, intent);
		}
	}

	public void onRegistered(Context context, String registrationId) throws IOException {
	}

	public void onUnregistered(Context context) {
	}

	public abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);
}
