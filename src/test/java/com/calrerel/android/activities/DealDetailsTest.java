/*
 * Robolectric tests for deal details: grid taps on phone and tablet layouts, the phone dialog and
 * the tablet DealItem screen, fetching a deal the session lists only by id, which deal the static
 * dialog state follows, and suggest slots padding a short tag.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.dialogs.DealItemDialog;
import com.calrerel.android.models.Deal;
import com.calrerel.common.helpers.AppList;
import com.calrerel.common.util.ContentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DealDetailsTest {

	/**
	 * Taps the grid slot that shows deal_id ("" for a suggest slot).
	 */
	static void tapSlot(TopTenActivity_original activity, int gridId, String deal_id) {
		Top10Session session = (Top10Session) activity.getApplication();
		GridView grid = (GridView) activity.findViewById(gridId);
		List<Deal> deals = session.getTag_deals();
		// The list index doubles as the grid position, so this relies on the adapter showing
		// getTag_deals() in order; the first deal with a matching id wins, which matters for the
		// repeated empty ids of suggest slots.
		for (int i = 0; i < deals.size(); i++) {
			if (deals.get(i).getDeal_id().equals(deal_id)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
				return;
			}
		}
		throw new AssertionError(deal_id + " is not on the grid");
	}

	/**
	 * The first tag deal whose id differs from other, or null; passing "" skips suggest slots,
	 * e.g. ids ["", "d3", "d7"] give "d3".
	 */
	static String shownDealId(Top10Session session, String other) {
		for (Deal deal : session.getTag_deals()) {
			if (!deal.getDeal_id().equals(other)) {
				return deal.getDeal_id();
			}
		}
		return null;
	}

	@Test
	public void phoneTapOpensTheDealDialogWithItsPriceAndBackClosesIt() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		Top10Session session = (Top10Session) activity.getApplication();
		// Keeps the last deal with a non-empty display price; if none has one, the tap below
		// throws NullPointerException.
		Deal priced = null;
		for (Deal deal : session.getTag_deals()) {
			if (deal.getDisp_price().length() > 0) priced = deal;
		}

		tapSlot(activity, R.id.top_ten_collection_phone, priced.getDeal_id());
		// Settling runs the background work the tap started, so the dialog is shown and filled
		// before it is read.
		AppHost.settle();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(priced.getTitle(), ((TextView) dialog.findViewById(R.id.title_phone)).getText().toString());
		assertEquals(priced.getDisp_price() + " Buy", ((Button) dialog.findViewById(R.id.install_phone)).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.screenshot1_phone)).getDrawable());
		dialog.findViewById(R.id.deal_back_phone).performClick();
		AppHost.settle();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void tabletTapOpensDealItemWhichReadsOpenForAnInstalledApp() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		Top10Session session = (Top10Session) activity.getApplication();
		Deal deal = session.get_tag_deal_by_id(shownDealId(session, ""));
		// Registering a package with the deal's package name makes the app see it as installed,
		// which turns the button text into Open.
		PackageInfo installed = new PackageInfo();
		installed.packageName = deal.getPkg_name();
		shadowOf(activity.getPackageManager()).installPackage(installed);

		tapSlot(activity, R.id.top_ten_collection, deal.getDeal_id());
		// On the tablet layout the tap starts DealItem instead of showing a dialog.
		Intent intent = AppHost.nextStarted();
		assertEquals(DealItem.class.getName(), intent.getComponent().getClassName());
		DealItem item = AppHost.launch(DealItem.class, intent);

		assertEquals(deal.getTitle(), ((TextView) item.findViewById(R.id.title)).getText().toString());
		assertEquals(deal.getPublisher(), ((TextView) item.findViewById(R.id.publisher)).getText().toString());
		assertEquals("Open", ((Button) item.findViewById(R.id.install)).getText().toString());
		item.findViewById(R.id.deal_back).performClick();
		// Advances the main looper clock by one second, so messages the back click posted with a
		// delay run before isFinishing is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(item.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void aDealNeitherInMemoryNorCachedIsFetchedFromTheServer() throws Exception {
		AppHost.server();
		// The session is set up by hand instead of through a launch: one listed deal with only an
		// id, the mobile content and the layout values, so d105 is known only by its id.
		Top10Session session = (Top10Session) RuntimeEnvironment.getApplication();
		Deal listed = new Deal();
		listed.setDeal_id("d105");
		List<Deal> tagged = new ArrayList<Deal>();
		tagged.add(listed);
		session.setTag_deals(tagged);
		session.setAppContent(ContentUtil.getMobileContent(session, ContentUtil.AppType.TOPTEN));
		session.setDevice_layout(1, 1280);

		Intent intent = new Intent(session, DealItem.class).putExtra("type", "tag").putExtra("deal_id", "d105");
		DealItem item = AppHost.launch(DealItem.class, intent);

		assertEquals("Baccarat Classic", ((TextView) item.findViewById(R.id.title)).getText().toString());
		assertEquals("Install", ((Button) item.findViewById(R.id.install)).getText().toString());
		// After the launch the deal is complete in memory and stored under its id, so it was
		// fetched from the server.
		assertTrue(session.get_deal_by_id("d105").isComplete());
		assertTrue(ContentUtil.doesFileExist(session, "d105"));
	}

	@Test
	public void theDialogTakesThePackageAndEventOfTheDealNowShown() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		Top10Session session = (Top10Session) activity.getApplication();
		// An unknown id and a related deal are shown first, so the last call must replace the
		// static DealItemDialog.deal they left.
		DealItemDialog.showDialog(activity, "tag", "no-such-deal");
		DealItemDialog.showDialog(activity, "tag", session.getRelated_deals().get(0).getDeal_id());
		AppHost.settle();
		Deal deal = session.get_tag_deal_by_id(shownDealId(session, ""));

		DealItemDialog.showDialog(activity, "tag", deal.getDeal_id());
		AppHost.settle();
		// The static deal's try_url is set before the install tap, so the link it opens carries
		// this package and a referrer.
		DealItemDialog.deal.try_url = "http://market.android.com/details?id=" + deal.getPkg_name() + "&referrer=top10";
		ShadowDialog.getLatestDialog().findViewById(R.id.install_phone).performClick();

		// The tap adds the package to the watch list and sends an analytics event named after it.
		assertTrue(AppList.getWatchList(activity).contains(deal.getPkg_name()));
		assertNotNull(AppHost.awaitEvent("tap_to_install_top_10_app_" + deal.getPkg_name(), deal.getPkg_name()));
	}

	@Test
	public void aDealWithoutMediaHasNoScreenshotsAndStillPrints() {
		Deal bare = new Deal();
		assertNull(bare.getPrimaryMedia());
		assertNull(bare.getPrimaryMediaOriginal());
		assertNull(bare.getSecondaryMedia());
		assertTrue(bare.toString().contains("tag: "));
	}

	@Test
	public void aShortTagIsPaddedWithSlotsThatSendTheSuggestAnAppEmail() throws Exception {
		AppHost.server();
		// Reads the whole asset: the \A delimiter matches only at the start, so next() returns
		// everything.
		String content = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("content/content.json"), "UTF-8").useDelimiter("\\A").next();
		// Swaps the tag value casino for cards in the stored content before launch, so fewer deals
		// match the tag.
		ContentUtil.putMobileContent(RuntimeEnvironment.getApplication(), ContentUtil.AppType.TOPTEN, content.replace("\"value\": \"casino\"", "\"value\": \"cards\""));
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		AppHost.nextStarted(); // the welcome screens
		Top10Session session = (Top10Session) activity.getApplication();
		// Padding keeps the grid at ten slots: four real deals plus six empty ones.
		assertEquals(10, session.getTag_deals().size());
		int empty = 0;
		for (Deal deal : session.getTag_deals()) {
			if (deal.isEmptyDeal()) empty++;
		}
		assertEquals(6, empty);

		// An empty id picks the first suggest slot, whose tap starts a chooser instead of a deal
		// screen.
		tapSlot(activity, R.id.top_ten_collection_phone, "");

		Intent chooser = AppHost.nextStarted();
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("App suggestion for Best Casino Games", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("apps@miralix.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}
}
