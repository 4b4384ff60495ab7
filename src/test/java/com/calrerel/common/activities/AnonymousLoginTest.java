/*
 * Launches AnonymousLogin against the test server. It checks that the screen fills the session
 * with a user id, a shared secret and a session id, then starts the Top Ten screen and finishes
 * itself.
 */
package com.calrerel.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrerel.AppHost;
import com.calrerel.android.activities.TopTenActivity_original;
import com.calrerel.common.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnonymousLoginTest {

	@Test
	public void logsInAnonymouslyThenOpensTheTopTenScreen() throws Exception {
		AppHost.server();
		AnonymousLogin login = AppHost.launch(AnonymousLogin.class);

		Session session = (Session) RuntimeEnvironment.getApplication();
		// isEmpty() throws NullPointerException when no id is set, so a missing id fails here too.
		assertFalse(session.get_user().id.isEmpty());
		assertNotNull(session.get_shared_secret());
		assertNotNull(session.get_session_id());
		Intent next = AppHost.nextStarted();
		assertEquals(TopTenActivity_original.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
