/*
 * Robolectric tests of the fan activity: four feed shelves filled from the session's items, share
 * and pending-message dialogs, and each shelf's second item opening WebListDetail, whose local
 * HTML file is read back to check what it shows first.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.common.helpers.MessageQueue;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FanAppTest {

	@Test
	public void theFourFeedsFillTheirShelvesAndShareSendsTheEmail() throws Exception {
		AppHost.server();
		TopTenActivity_fanapp_main fan = AppHost.launch(TopTenActivity_fanapp_main.class);

		assertEquals("Casino Fans", ((TextView) fan.findViewById(R.id.title_fanapp_phone)).getText().toString());
		assertEquals("miralixcasino Youtube Channel", ((TextView) fan.findViewById(R.id.youtube_header_phone)).getText().toString());
		// These counts are the shelf layouts' direct children, not the session's item lists.
		assertEquals(5, ((LinearLayout) fan.findViewById(R.id.youtube_layout_phone)).getChildCount());
		assertEquals("miralix on Twitter", ((TextView) fan.findViewById(R.id.twitter_header_phone)).getText().toString());
		assertEquals(5, ((LinearLayout) fan.findViewById(R.id.twitter_layout_phone)).getChildCount());
		assertEquals("casino on Photobucket", ((TextView) fan.findViewById(R.id.photobucket_header_phone)).getText().toString());
		assertEquals(6, ((LinearLayout) fan.findViewById(R.id.photobucket_layout_phone)).getChildCount());
		assertEquals("Google News for casino", ((TextView) fan.findViewById(R.id.google_news_header_phone)).getText().toString());
		assertEquals(5, ((LinearLayout) fan.findViewById(R.id.google_news_layout_phone)).getChildCount());

		fan.findViewById(R.id.button_share_fanapp_phone).performClick();
		// Share opens a chooser; the email intent sits inside it as EXTRA_INTENT.
		Intent email = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Casino Fans", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void theInstallMoreAppsMessageShowsItsDialog() throws Exception {
		AppHost.server();
		TopTenActivity_fanapp_main fan = AppHost.launch(TopTenActivity_fanapp_main.class);
		// The message is queued first; showPendingMessage then reports true and shows the
		// install-more-apps dialog.
		MessageQueue.pushMessage(fan, "InstallMoreApps");

		assertTrue(fan.showPendingMessage());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.install_more_apps_button_phone));
	}

	@Test
	public void anItemOfEachFeedOpensTheDetailViewOnItAndTheItemsAfterIt() throws Exception {
		AppHost.server();
		TopTenActivity_fanapp_main fan = AppHost.launch(TopTenActivity_fanapp_main.class);
		Top10Session session = (Top10Session) fan.getApplication();

		// YouTube items are checked only for the embed URL prefix, not for a specific video.
		assertDetail(fan, R.id.youtube_layout_phone, "video0.html", "http://www.youtube.com/embed/", 3);
		// Index 1 of the session's feed lists matches getChildAt(1) in assertDetail, so this
		// relies on the shelves keeping the feed order.
		assertDetail(fan, R.id.twitter_layout_phone, "twitter0.html", session.getTwitter_feed_items().get(1).getLink(), 5);
		assertDetail(fan, R.id.photobucket_layout_phone, "photobucket0.html", session.getPhotobucket_channel_items().get(1).getLink(), 6);
		assertDetail(fan, R.id.google_news_layout_phone, "googlenews0.html", session.getGoogle_news_items().get(1).getTitle(), 5);
	}

	/**
	 * Taps the shelf's second item; the detail view shows it first, in file, and lists as many
	 * items in all.
	 */
	private static void assertDetail(TopTenActivity_fanapp_main fan, int shelf, String file, String shown, int listed) throws Exception {
		// The second child, index 1, is used; an item that is a ViewGroup is clicked through its
		// first child instead.
		View item = ((ViewGroup) fan.findViewById(shelf)).getChildAt(1);
		(item instanceof ViewGroup ? ((ViewGroup) item).getChildAt(0) : item).performClick();
		// The click only records the start; the activity is launched from that intent next.
		Intent intent = AppHost.nextStarted();
		assertEquals(WebListDetail.class.getName(), intent.getComponent().getClassName());

		WebListDetail detail = AppHost.launch(WebListDetail.class, intent);
		// The detail page is loaded from a file URL, e.g. one ending in /twitter0.html.
		String url = shadowOf((WebView) detail.findViewById(R.id.web_view_selected)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/" + file));
		String html = new Scanner(new File(url.substring("file://".length())), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html, html.contains(shown));
		// listed counts the rows in the detail's list layout, e.g. 3 for YouTube and 6 for
		// Photobucket.
		assertEquals(listed, ((LinearLayout) detail.findViewById(R.id.web_list_layout)).getChildCount());
	}
}
