/*
 * Drives the install path end to end on a phone Top Ten screen. The test finds a deal with no try
 * URL and no display price, taps its grid slot, and clicks the dialog's install button. It checks
 * that the market is opened for the deal's package and that the package is added to the watch
 * list. It then installs the package through the shadow package manager and cycles the activity
 * through pause and resume. After the resume the watch list must be empty, the tell-friends dialog
 * must show, notification 5000 must point at AnonymousLogin, and both rule events must reach the
 * server.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.models.Deal;
import com.calrerel.common.activities.AnonymousLogin;
import com.calrerel.common.helpers.AppList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallRulesTest {

	@Test
	public void installOpensTheMarketAndTheInstallSeenOnResumeFiresTheRules() throws Exception {
		AppHost.server();
		ActivityController<TopTenActivity_original> controller = Robolectric.buildActivity(TopTenActivity_original.class).setup();
		AppHost.settle();
		TopTenActivity_original activity = controller.get();
		AppHost.nextStarted(); // the welcome screens
		// The loop keeps the last deal whose try URL and display price are both empty. If no deal
		// matches, deal stays null and getPkg_name() below throws NullPointerException.
		Deal deal = null;
		for (Deal listed : ((Top10Session) activity.getApplication()).getTag_deals()) {
			if (listed.getTry_url().isEmpty() && listed.getDisp_price().isEmpty()) deal = listed;
		}
		String pkg = deal.getPkg_name();

		DealDetailsTest.tapSlot(activity, R.id.top_ten_collection_phone, deal.getDeal_id());
		AppHost.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.install_phone).performClick();

		Intent market = AppHost.nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=" + pkg, market.getDataString());
		assertTrue(AppList.getWatchList(activity).contains(pkg));

		PackageInfo installed = new PackageInfo();
		installed.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(installed);
		// The install is only looked for on resume, so this pause and resume cycle is what fires
		// the rules asserted below.
		controller.pause().resume();
		AppHost.settle();

		assertTrue(AppList.getWatchList(activity).isEmpty());
		Dialog tellFriends = ShadowDialog.getLatestDialog();
		assertTrue(tellFriends.isShowing());
		assertNotNull(tellFriends.findViewById(R.id.tell_friends_now_button_phone));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(5000);
		assertEquals("Install more applications", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(AnonymousLogin.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(AppHost.awaitEvent("appinstalled", pkg));
		assertNotNull(AppHost.awaitEvent("sent_install_more_apps_notification", "1"));
	}
}
