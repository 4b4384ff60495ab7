/*
 * Robolectric tests of the signed-in app: the home screen's buttons, downloading, installing and
 * removing a game, DownloadHelper on its own, the profile, and the catalogue tabs down to a deal.
 * Most start from SignInTest.signIn(), and taps are read back as the intent they recorded.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.DownloadHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Clicks and pops the next recorded start; null if the click started nothing.
	 */
	private static Intent tap(View view) {
		view.performClick();
		return AppHost.nextStarted();
	}

	@Test
	public void homeOpensGamesDealsAndProfile() throws Exception {
		Home home = SignInTest.signIn();

		ActionBar bar = (ActionBar) home.findViewById(R.id.actionbar);
		assertEquals("Home", ((TextView) bar.findViewById(R.id.actionbar_title)).getText().toString());
		// On the home screen itself the action bar's home button is hidden.
		assertEquals(View.GONE, bar.getHomeButton().getVisibility());
		assertEquals(Profile.class.getName(), tap(bar.getUserProfileButton()).getComponent().getClassName());
		assertEquals(GameList.class.getName(), tap(home.findViewById(R.id.gamelistButton)).getComponent().getClassName());
		// TabHost here is this package's activity class, not android.widget.TabHost, since that
		// one is not imported.
		assertEquals(TabHost.class.getName(), tap(home.findViewById(R.id.dealListButton)).getComponent().getClassName());
		assertEquals(Profile.class.getName(), tap(home.findViewById(R.id.profileButton)).getComponent().getClassName());
	}

	@Test
	public void aGameIsDownloadedHandedToTheInstallerAndRemoved() throws Exception {
		SignInTest.signIn();
		GameList games = AppHost.launch(GameList.class);
		// The hello button's start intent is passed straight into the launch of ItemActivity.
		ItemActivity item = AppHost.launch(ItemActivity.class, tap(games.findViewById(R.id.helloButton)));
		// Before the download the remove button is invisible; the download below makes it visible.
		assertEquals(View.INVISIBLE, item.findViewById(R.id.removeButton).getVisibility());

		Intent install = tap(item.findViewById(R.id.downloadButton));
		// The install intent carries the APK MIME type and a file path, whose bytes must equal
		// stubs/data/apk/HelloB.apk.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(Arrays.equals(Files.readAllBytes(new File("stubs/data/apk/HelloB.apk").toPath()), Files.readAllBytes(apk.toPath())));
		assertEquals(View.VISIBLE, item.findViewById(R.id.removeButton).getVisibility());

		// Removing asks the platform for ACTION_DELETE on the package URI instead of uninstalling
		// by itself.
		Intent remove = tap(item.findViewById(R.id.removeButton));
		assertEquals(Intent.ACTION_DELETE, remove.getAction());
		assertEquals(Uri.parse("package:com.example.helloandroid"), remove.getData());
	}

	@Test
	public void theDownloadHelperInstallsAndRemovesFromItsApplicationContext() throws Exception {
		AppHost.server();
		Application app = RuntimeEnvironment.getApplication();
		// An anonymous subclass, so the protected attachBaseContext can be called from its
		// initializer, giving the helper the test application as its base context.
		DownloadHelper helper = new DownloadHelper() {
			{
				attachBaseContext(app);
			}
		};

		assertTrue(helper.download("hello.apk", "http://media.publisher.example/app/HelloB.apk", app));
		// The installer intent points at the file saved in the application's private files under
		// the name passed in.
		assertEquals(app.getFileStreamPath("hello.apk").getPath(), AppHost.nextStarted().getData().getPath());
		assertTrue(helper.remove("com.example.helloandroid"));
		assertEquals(Intent.ACTION_DELETE, AppHost.nextStarted().getAction());
	}

	@Test
	public void profileShowsTheSignedInUser() throws Exception {
		SignInTest.signIn();
		Profile profile = AppHost.launch(Profile.class);
		Top10Session session = (Top10Session) profile.getApplication();

		assertEquals("Local Tester", ((TextView) profile.findViewById(R.id.name)).getText().toString());
		assertEquals("female", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
		assertTrue(((TextView) profile.findViewById(R.id.deal)).getText().toString().contains("fb_id: " + session.get_FB_ID()));
		profile.findViewById(R.id.gobackButton).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void theCatalogueShowsItsBookcasesAndShelvesDownToADeal() throws Exception {
		SignInTest.signIn();
		// The same package-local TabHost activity; getTabHost() below returns the widget, which
		// DeviceTabHost shadows.
		TabHost catalogue = AppHost.launch(TabHost.class);

		// Launching shows a splash dialog first; Button01 dismisses it.
		Dialog splash = ShadowDialog.getLatestDialog();
		splash.findViewById(R.id.Button01).performClick();
		assertTrue(!splash.isShowing());
		ShadowTabHost tabs = shadowOf(catalogue.getTabHost());
		assertNotNull(tabs.getSpecByTag("Featured"));
		assertNotNull(tabs.getSpecByTag("More from Miralix"));
		// No favorites tab is expected here, while the other three are.
		assertNull(tabs.getSpecByTag("My Favorites"));
		assertNotNull(tabs.getSpecByTag("Installed Apps"));

		Intent featured = new Intent(catalogue, BookcaseList.class).putExtra("bookcase_name", "featured");
		BookcaseList shelves = AppHost.launch(BookcaseList.class, featured);
		ListView list = shelves.getListView();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.toptext)).getText().toString());
		}
		// Sorted so the check does not depend on adapter order.
		labels.sort(null);
		assertEquals(Arrays.asList("Table Games", "Top Picks"), labels);

		// Row 0 is built fresh, and its gallery's item 1 is clicked with id 1.
		View row = list.getAdapter().getView(0, null, list);
		Gallery gallery = (Gallery) row.findViewById(R.id.gallery);
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		Intent intent = AppHost.nextStarted();
		assertEquals("bookcase", intent.getStringExtra("type"));
		DealItem deal = AppHost.launch(DealItem.class, intent);
		// The title is read from a second fresh view at position 1, which must match the deal
		// screen's phone title.
		String title = ((TextView) ((ViewGroup) gallery.getAdapter().getView(1, null, gallery)).findViewById(R.id.title)).getText().toString();
		assertEquals(title, ((TextView) deal.findViewById(R.id.title_phone)).getText().toString());
	}
}
