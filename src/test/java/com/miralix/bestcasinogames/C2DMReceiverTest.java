/*
 * Delivers C2DM intents straight to the receiver service. A registration id must be stored in the
 * session and posted to the test server under this device's ANDROID_ID, together with the user id
 * and app name. A message and a registration error must only show up in the C2DMReceiver log.
 * AnonymousLogin is launched first so that a user id exists for the registration.
 */
package com.miralix.bestcasinogames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.calrerel.AppHost;
import com.calrerel.common.activities.AnonymousLogin;
import com.calrerel.common.session.Session;
import com.google.android.c2dm.C2DMBaseReceiver;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {

	private static void deliver(Intent intent) {
		// handleIntent runs the service's handling on the test thread. AppHost.settle() then runs
		// before the caller asserts.
		Robolectric.buildIntentService(C2DMReceiver.class, intent).create().handleIntent();
		AppHost.settle();
	}

	@Test
	public void aRegistrationIsStoredAndPostedAndMessagesAndErrorsAreLogged() throws Exception {
		AppHost.server();
		AppHost.launch(AnonymousLogin.class);
		Session session = (Session) RuntimeEnvironment.getApplication();

		deliver(new Intent(C2DMBaseReceiver.REGISTRATION_CALLBACK_INTENT).putExtra("registration_id", "reg-42"));

		assertEquals("reg-42", session.get_C2DM_registrationId());
		String device = Settings.Secure.getString(session.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The server's registrations are looked up by the device's ANDROID_ID.
		Map<String, String> registration = AppHost.server().registrations().get(device);
		assertEquals("reg-42", registration.get("reg_id"));
		assertEquals(session.get_user().id, registration.get("user_id"));
		assertEquals("com.miralix.bestcasinogames", registration.get("app_name"));

		deliver(new Intent(C2DMBaseReceiver.C2DM_INTENT).putExtra("message", "Double chips tonight"));
		deliver(new Intent(C2DMBaseReceiver.REGISTRATION_CALLBACK_INTENT).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		String log = ShadowLog.getLogsForTag("C2DMReceiver").toString();
		assertTrue(log, log.contains("received message: Double chips tonight"));
		assertTrue(log, log.contains("error with C2DM receiver: SERVICE_NOT_AVAILABLE"));
	}
}
