/*
 * Robolectric tests that open the about screen from the launched activity and press its buttons,
 * checking texts, the license WebView, analytics events and the intents handed to the platform.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	@Test
	public void aboutShowsTheDescriptionTheLicenseAndThePublishersApps() throws Exception {
		AppHost.server();
		TopTenActivity_original topTen = AppHost.launch(TopTenActivity_original.class);
		AppHost.nextStarted(); // the welcome screens
		topTen.findViewById(R.id.about_phone).performClick();
		// The welcome start was popped just above, so this is the next recorded start.
		Intent intent = AppHost.nextStarted();
		assertEquals(About.class.getName(), intent.getComponent().getClassName());

		About about = AppHost.launch(About.class, intent);
		// The text is the session's app description, a blank line, then the about_text_suffix
		// string.
		assertEquals(Top10Session.getAppDescription() + "\n\n" + about.getString(R.string.about_text_suffix),
				((TextView) about.findViewById(R.id.about_text_phone)).getText().toString());
		about.findViewById(R.id.about_view_license_phone).performClick();
		assertEquals("http://www.studio.example/license/com.miralix.bestcasinogames",
				shadowOf((WebView) about.findViewById(R.id.license_view_phone)).getLastLoadedUrl());
		// Passes only if the app's analytics request reached StandInServer within 5 s with this
		// device's id.
		assertNotNull(AppHost.awaitEvent("tap_to_view_license_agreement_from_about", "com.miralix.bestcasinogames"));
		about.findViewById(R.id.about_see_all_apps_phone).performClick();
		// The started intent's own data is checked here, not an extra inside a chooser.
		assertEquals("http://market.android.com/search?q=pub:Miralix", AppHost.nextStarted().getDataString());
		about.findViewById(R.id.about_back_phone).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackAndShareStartTheEmailChooser() throws Exception {
		AppHost.server();
		TopTenActivity_original topTen = AppHost.launch(TopTenActivity_original.class);
		AppHost.nextStarted(); // the welcome screens

		topTen.findViewById(R.id.feedback_phone).performClick();
		// Feedback starts a chooser; the email intent it offers travels inside as EXTRA_INTENT.
		Intent feedback = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("apps@miralix.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback on Best Casino Games", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

		topTen.findViewById(R.id.share_phone).performClick();
		// Share is read the same way; its intent is an ACTION_SEND with the app name as subject.
		Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Best Casino Games", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(AppHost.awaitEvent("tap_to_tell_friends", "com.miralix.bestcasinogames"));
	}
}
