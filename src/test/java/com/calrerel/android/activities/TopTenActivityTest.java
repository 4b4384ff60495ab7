/*
 * Checks how the Top Ten screen lays itself out from the fetched content. On a phone the grid
 * holds ten casino-tagged deals, the related gallery holds three others, and the welcome screens
 * start. On a tablet the description shows and no welcome screen starts. One test rewrites the
 * stored content before launch to reach the default template. Another binds adapter views by hand
 * to check that a recycled slot drops its check mark.
 */
package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.common.util.ContentUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TopTenActivityTest {

	@Test
	public void phoneShowsTenAppsTheRelatedAppsAndTheWelcomeScreens() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		Top10Session session = (Top10Session) RuntimeEnvironment.getApplication();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ten_phone).getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.top_ten_collection_phone);
		assertEquals(10, grid.getAdapter().getCount());
		for (Deal deal : session.getTag_deals()) {
			// Every deal in the tag list must carry the casino tag.
			assertTrue(deal.getTags().contains("casino"));
		}
		Gallery related = (Gallery) activity.findViewById(R.id.related_collections_phone);
		assertEquals(session.getRelated_deals().size(), related.getAdapter().getCount());
		assertEquals(3, session.getRelated_deals().size());
		for (Deal deal : session.getRelated_deals()) {
			// The related list must never contain the app's own package.
			assertFalse("com.miralix.bestcasinogames".equals(deal.getPkg_name()));
		}

		Intent welcome = AppHost.nextStarted();
		assertEquals(ImgLoadActivity.class.getName(), welcome.getComponent().getClassName());
		// The first deal's primary thumbnail must already be in the image cache by the time launch
		// returns.
		assertTrue(ImageLoaderHelper.getImageLoaderHelper(activity, 50).checkImageCache(session.getTag_deals().get(0).getPrimaryThumbnailUrl()));
		// The fetched content replaced the bundled one.
		assertEquals("1.1", ContentUtil.getMobileContent(activity, ContentUtil.AppType.TOPTEN).getPackageVersion());
	}

	@Test
	public void aRecycledSlotShowsTheCheckMarkOnlyForAnInstalledApp() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);
		Top10Session session = (Top10Session) activity.getApplication();
		List<String> installed = Arrays.asList(session.getTag_deals().get(0).getPkg_name(), session.getRelated_deals().get(0).getPkg_name());
		for (String pkg : installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}

		// Slot 0 shows an installed app; its view is then rebound to one that is not installed.
		int[] ids = { R.id.top_ten_collection_phone, R.id.related_collections_phone };
		List<List<Deal>> lists = Arrays.asList(session.getTag_deals(), session.getRelated_deals());
		for (int n = 0; n < ids.length; n++) {
			AdapterView<?> list = (AdapterView<?>) activity.findViewById(ids[n]);
			View slot = list.getAdapter().getView(0, null, list);
			assertEquals(View.VISIBLE, slot.findViewById(R.id.checkmark_phone).getVisibility());
			// other starts at 1 and skips any deal whose package was installed above. For example,
			// if deal 1 of a list were installed, deal 2 would be used.
			int other = 1;
			while (installed.contains(lists.get(n).get(other).getPkg_name())) other++;
			// Passing the old slot as convertView makes the adapter rebind that view instead of
			// inflating a new one, which is the recycling being tested.
			slot = list.getAdapter().getView(other, slot, list);
			assertEquals(View.INVISIBLE, slot.findViewById(R.id.checkmark_phone).getVisibility());
		}
	}

	@Test
	public void theDefaultTemplateOnAPhoneUsesTheDefaultBackgrounds() throws Exception {
		AppHost.server();
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// asset as one string.
		String content = new Scanner(RuntimeEnvironment.getApplication().getAssets().open("content/content.json"), "UTF-8").useDelimiter("\\A").next();
		// Only text written exactly with one space after the colon is replaced. If the asset is
		// formatted differently, the content is stored unchanged and the default template is never
		// reached.
		ContentUtil.putMobileContent(RuntimeEnvironment.getApplication(), ContentUtil.AppType.TOPTEN, content.replace("\"value\": \"crimson\"", "\"value\": \"default\""));
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);

		assertEquals(R.drawable.background_center, shadowOf(activity.findViewById(R.id.layout_center_phone).getBackground()).getCreatedFromResId());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void tabletShowsTheDescriptionAndNoWelcomeScreens() throws Exception {
		AppHost.server();
		TopTenActivity_original activity = AppHost.launch(TopTenActivity_original.class);

		assertEquals(Top10Session.getAppDescription(), ((TextView) activity.findViewById(R.id.description)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ten_original).getVisibility());
		assertEquals(10, ((GridView) activity.findViewById(R.id.top_ten_collection)).getAdapter().getCount());
		assertEquals(1, Top10Session.getDevice_layout());
		assertNull(AppHost.nextStarted());
	}
}
