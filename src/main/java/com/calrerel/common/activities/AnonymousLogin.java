/*
 * Shows a waiting layout while an anonymous login request runs on the session's background pool.
 * When the reply comes, the listener stores the user in the session and, on success, opens the
 * top-ten screen in place of this one.
 */
package com.calrerel.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrerel.android.activities.TopTenActivity_original;
import com.calrerel.common.R;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.AnonymousLoginTask;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.session.Session;
import com.calrerel.common.util.JSONUtil;

import java.util.HashMap;

/**
 * Entry of the top-ten app: logs in anonymously, then opens the top-ten screen and finishes.
 */
public class AnonymousLogin extends Activity {

	private Session session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anonymous_login);
		session = (Session) getApplicationContext();
		new ServerHelper(session).execute(new AnonymousLoginTask(this, new HashMap<String, String>(), new AnonymousLoginListener()));
	}

	private class AnonymousLoginListener extends BaseResponseListener {
		@Override
		public void onComplete(String response) {
			// On false the reply is logged as unparsable and the screen does not change.
			if (JSONUtil.extractUser(response, session)) {
				// Starting an activity and finishing belong on the main thread, and onComplete may
				// be called from another thread.
				runOnUiThread(new Runnable() {
					public void run() {
						startActivity(new Intent(AnonymousLogin.this, TopTenActivity_original.class));
						// Finishing removes this screen, so back from the top-ten screen does not
						// return here.
						finish();
					}
				});
			} else {
				JSONException(response);
			}
		}
	}
}
