/*
 * Covers the Facebook sign-in screen with the local Facebook class. The cases are a tap on the
 * login button, a token already saved in SessionStore, a server login that fails, and a destroyed
 * screen that must stop reacting to a later sign-in. signIn() calls AppHost.server() itself, so it
 * expects a fresh application.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.facebook.android.Facebook;
import com.facebook.android.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * Signs in through the login button and follows the app to Home.
	 */
	static Home signIn() throws Exception {
		AppHost.server();
		FacebookLogin login = AppHost.launch(FacebookLogin.class);
		login.findViewById(R.id.login).performClick();
		AppHost.settle();
		// Robolectric records started intents without creating the activity. Home is therefore
		// launched here from the captured intent, so it gets the same extras.
		Intent home = AppHost.nextStarted();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertTrue(login.isFinishing());
		return AppHost.launch(Home.class, home);
	}

	@Test
	public void theLoginButtonSignsInAndTheServerLoginLeadsToHome() throws Exception {
		signIn();
		Top10Session session = (Top10Session) RuntimeEnvironment.getApplication();

		// "Local Tester" is the name the local Facebook class returns for the "me" path.
		assertEquals("Local Tester", session.get_FB_name());
		assertEquals(session.get_FB_ID(), session.get_user().fb_id);
		assertFalse(session.get_session_id().isEmpty());
	}

	@Test
	public void aSavedSessionLogsInWithoutATap() throws Exception {
		AppHost.server();
		// authorize ignores both of its arguments, so null and an empty permission array are
		// enough to save a valid token that never expires.
		Facebook saved = new Facebook("100000000000001");
		saved.authorize(null, new String[0]);
		SessionStore.save(saved, RuntimeEnvironment.getApplication());

		FacebookLogin login = AppHost.launch(FacebookLogin.class);

		assertEquals(Home.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aFailedServerLoginClearsTheTokenAndStays() throws Exception {
		AppHost.server();
		FacebookLogin login = AppHost.launch(FacebookLogin.class);
		String port = System.getProperty("http.proxyPort");
		// The proxy port is set to 9 only around the click, so the server login it triggers fails.
		// The finally block puts the old value back even if the click throws, so later tests in
		// the same JVM use the normal port.
		System.setProperty("http.proxyPort", "9");
		try {
			login.findViewById(R.id.login).performClick();
			AppHost.settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		Top10Session session = (Top10Session) RuntimeEnvironment.getApplication();
		assertNull(session.getFacebook().getAccessToken());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertNull(AppHost.nextStarted());
	}

	@Test
	public void aDestroyedLoginScreenNoLongerHearsTheSignIn() throws Exception {
		AppHost.server();
		ActivityController<FacebookLogin> old = Robolectric.buildActivity(FacebookLogin.class).setup();
		TextView oldText = (TextView) old.get().findViewById(R.id.txt);
		String shown = oldText.getText().toString();
		// If the destroyed screen still heard sign-in events, signIn() would change this text. The
		// equality check below therefore shows that it stopped listening.
		old.destroy();

		signIn();
		assertEquals(shown, oldText.getText().toString());
	}
}
