/*
 * Exercises the app's dialogs on top of a launched Top Ten screen. Back asks the user to tell
 * friends, and sharing finishes the screen. Share later only closes the dialog. Rating is offered
 * until the app is rated once. The see-more and install-more dialogs open the market. The @Before
 * method consumes the welcome-screen intent, so each test's nextStarted() sees only what its own
 * clicks started.
 */
package com.calrerel.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.activities.TopTenActivity_original;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private TopTenActivity_original activity;

	@Before
	public void openTheTopTenScreen() throws Exception {
		AppHost.server();
		activity = AppHost.launch(TopTenActivity_original.class);
		AppHost.nextStarted(); // the welcome screens
	}

	@Test
	public void backAsksToTellFriendsAndShareNowSendsTheEmail() {
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tell_friends_now_button_phone).performClick();

		// The share button starts a chooser, so the email intent is read from its EXTRA_INTENT
		// extra rather than from the started intent itself.
		Intent email = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Best Casino Games", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://market.android.com/details?id=com.miralix.bestcasinogames"));
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tellFriendsLaterOnlyCloses() {
		TellFriends.showDialog(activity, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.share_later_button_phone).performClick();

		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(null, AppHost.nextStarted());
	}

	@Test
	public void rateLaterAsksAgainButRatingIsAskedOnce() {
		RateDialog.showDialog(activity, false);
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_later_button_phone).performClick();
		// Choosing later must not mark the app as rated, so the second showDialog call still
		// builds a new dialog.
		assertFalse(RateDialog.wasAppRated(activity));

		RateDialog.showDialog(activity, false);
		Dialog second = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.rate_app_button_phone).performClick();
		assertEquals("http://market.android.com/details?id=com.miralix.bestcasinogames", AppHost.nextStarted().getDataString());
		assertTrue(RateDialog.wasAppRated(activity));

		RateDialog.showDialog(activity, false);
		// Once the app is rated, showDialog opens nothing new, so the latest dialog is still the
		// second one. The check compares references.
		assertTrue(second == ShadowDialog.getLatestDialog());
	}

	@Test
	public void seeMoreAppsAndInstallMoreAppsOpenTheMarket() {
		SeeMoreApps.showDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.see_more_apps_button_phone).performClick();
		assertEquals("http://market.android.com/search?q=pub:Miralix", AppHost.nextStarted().getDataString());

		InstallMoreApps.showDialog(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.install_more_apps_button_phone).performClick();
		assertEquals("http://market.android.com/details?id=com.miralix.bestcasinogames", AppHost.nextStarted().getDataString());
	}
}
