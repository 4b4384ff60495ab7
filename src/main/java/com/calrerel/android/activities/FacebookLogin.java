/*
 * Logs the user in with Facebook and then into the app's own server, and opens Home when both
 * steps succeed. onCreate loads config into the shared application session, restores any saved
 * Facebook token and registers auth and logout listeners. A valid token, or a later successful
 * login, calls postLogin_fetch, which runs FacebookLoginTask. Its listener posts to
 * Facebookhandler, which runs LoginTask. IDLoginListener posts to IDhandler once a user is parsed,
 * and IDhandler finishes this activity and starts Home. The one progress dialog opened in
 * postLogin_fetch stays up across both steps and is dismissed at the end or on the failure paths
 * handled here.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.config.ConfigService;
import com.calrerel.android.tasks.FacebookLoginTask;
import com.calrerel.android.tasks.LoginTask;
import com.calrerel.android.util.JSONUtil;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLogin extends Activity {

	private static final String TAG = "Login";

	private LoginButton mLoginButton;
	private TextView mText;
	private AsyncFacebookRunner mAsyncRunner;
	private ProgressDialog progDailog;

	private Context context;
	/**
	 * Static, so every instance shares the one application object; it is assigned in onCreate.
	 */
	private static Top10Session session;
	private ServerHelper helper;
	private final SampleAuthListener authListener = new SampleAuthListener();
	private final SampleLogoutListener logoutListener = new SampleLogoutListener();

	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");

		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.login);

		mText = (TextView) findViewById(R.id.txt);
		mLoginButton = (LoginButton) findViewById(R.id.login);

		session = (Top10Session) getApplicationContext();
		helper = new ServerHelper(session);

		// Config is stored and parsed into the session before create_Session runs and before
		// getFacebook is first used below.
		Properties properties = ConfigService.getProperties(this);
		session.setProperties(properties);
		session.extractFromProperties(properties);
		session.create_Session();

		// Facebook object
		mAsyncRunner = new AsyncFacebookRunner(session.getFacebook());

		// Reloads a saved token into the Facebook object, so isSessionValid below can hold for a
		// returning user without pressing the button.
		SessionStore.restore(session.getFacebook(), this);
		// Both listeners are removed again in onDestroy, so SessionEvents does not keep calling
		// into a destroyed activity.
		SessionEvents.addAuthListener(authListener);
		SessionEvents.addLogoutListener(logoutListener);
		mLoginButton.init(this, session.getFacebook(),
				session.get_permissions());

		// Without a valid token, nothing happens until the login button reports success through
		// onAuthSucceed.
		if (session.getFacebook().isSessionValid()) {
			postLogin_fetch();
		}
	}

	private class IDLoginListener extends BaseResponseListener {
		public void onComplete(String json) {
			// extractUser fills the session from the server's JSON; true means a user was read,
			// and the final handler moves on to Home.
			if (JSONUtil.extractUser(json, session)) {
				IDhandler.sendEmptyMessage(0);
			} else {
				JSONException(json);
				progDailog.dismiss();
			}
		}

		@Override
		public void onException(Exception exception) {
			// A server-login failure clears the token and logs out of Facebook, so isSessionValid
			// no longer holds for this session.
			progDailog.dismiss();
			try {
				session.getFacebook().setAccessToken(null);
				session.getFacebook().logout(context);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			exception.printStackTrace();
		}
	}

	/**
	 * First login step, reached from onCreate for a saved session or from onAuthSucceed after a
	 * button login.
	 */
	public void postLogin_fetch() {
		try {
			// A helper of its own for this first step; the second step uses the field helper.
			ServerHelper helper = new ServerHelper(session);
			// Kept in a field so the later handler, the listeners and onDestroy can dismiss the
			// same dialog.
			progDailog = ProgressDialog.show(FacebookLogin.this, "Logging",
					"Please wait while we log you in", true);
			if (session.useTraceView) {
				Debug.startMethodTracing("Facebook_login.trace");
			}

			helper.execute(new FacebookLoginTask(context,
					new HashMap<String, String>(), session.getFacebook(),
					new FacebookLoginListener()));
		} catch (Exception e) {
			// Any failure while starting the first step drops the token and logs out, so a later
			// attempt starts from a logged-out state.
			session.getFacebook().setAccessToken(null);
			try {
				session.getFacebook().logout(this);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			progDailog.dismiss();
			e.printStackTrace();
		}
	}

	private class FacebookLoginListener extends BaseResponseListener {

		public void onComplete(String json) {
			// Posting through the handler makes the second step run on the main thread, where the
			// handler was created with this activity.
			Facebookhandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns the raw Graph response for me/friends, or the fallback text when the request throws
	 * an I/O error.
	 */
	private static String getFriendsJSONString(Facebook facebook) {
		String response = "You haven't allowed permissions";
		try {
			response = facebook.request("me/friends");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v(TAG, "myfriends: " + response);

		return response;
	}

	/**
	 * Ends the first trace and starts a second one, then runs the server login on the field
	 * helper.
	 */
	private Handler Facebookhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (session.useTraceView) {
				Debug.stopMethodTracing();
			}
			if (session.useTraceView) {
				Debug.startMethodTracing("ID_login.trace");
			}
			helper.execute(new LoginTask(context,
					new HashMap<String, String>(), new IDLoginListener()));
		}
	};

	/**
	 * finish is called before Home starts, so Back from Home does not return to this login screen.
	 */
	private Handler IDhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (session.useTraceView) {
				Debug.stopMethodTracing();
			}
			((Activity) context).finish();
			Intent launchMainActivity = new Intent(context, Home.class);
			startActivity(launchMainActivity);
			progDailog.dismiss();
		}
	};

	/**
	 * Dismissing here keeps the dialog from outliving its window when the activity is destroyed
	 * mid-login.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		SessionEvents.removeAuthListener(authListener);
		SessionEvents.removeLogoutListener(logoutListener);
		if (progDailog != null) {
			progDailog.dismiss();
		}
	}

	public class SampleAuthListener implements
			SessionEvents.AuthListener {

		/**
		 * The button path joins the same server login that a restored session takes in onCreate.
		 */
		public void onAuthSucceed() {
			mText.setText("You have logged in! ");
			postLogin_fetch();
		}

		public void onAuthFail(String error) {
			mText.setText("Login Failed: " + error);
		}
	}

	public class SampleLogoutListener implements
			SessionEvents.LogoutListener {
		public void onLogoutBegin() {
			mText.setText("Logging out...");
		}

		public void onLogoutFinish() {
			mText.setText("You have logged out! ");
		}
	}

	public class SampleRequestListener extends BaseRequestListener {

		/**
		 * Reads the name from the Graph response and sets the text through runOnUiThread, since
		 * this callback may run off the UI thread.
		 */
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			try {
				Log.d("Facebook-Example", "Response: " + response.toString());
				jsonObject = Util.parseJson(response);

				final String name = jsonObject.getString("name");

				FacebookLogin.this.runOnUiThread(new Runnable() {
					public void run() {
						mText.setText("Hello there, " + name + "!");
					}
				});
			} catch (JSONException e) {
				Log.w("Facebook-Example", "JSON Error in response");
			} catch (FacebookError e) {
				Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
			}
		}
	}
}
