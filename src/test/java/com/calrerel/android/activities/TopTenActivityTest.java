package com.calrerel.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.calrerel.AppHost;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.common.util.ContentUtil;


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
			assertTrue(deal.getTags().contains("casino"));
		}
		Gallery related = (Gallery) activity.findViewById(R.id.related_collections_phone);
		assertEquals(session.getRelated_deals().size(), related.getAdapter().getCount());
		assertEquals(3, session.getRelated_deals().size());
		for (Deal deal : session.getRelated_deals()) {
			assertFalse("com.miralix.bestcasinogames".equals(deal.getPkg_name()));
		}

		Intent welcome = AppHost.nextStarted();
		assertEquals(ImgLoadActivity.class.getName(), welcome.getComponent().getClassName());
		assertTrue(ImageLoaderHelper.getImageLoaderHelper(activity, 50).checkImageCache(session.getTag_deals().get(0).getPrimaryThumbnailUrl()));
		// The fetched content replaced the bundled one.
		assertEquals("1.1", ContentUtil.getMobileContent(activity, ContentUtil.AppType.TOPTEN).getPackageVersion());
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
