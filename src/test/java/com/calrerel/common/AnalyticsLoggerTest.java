/*
 * Checks that screen lifecycle events reach both the FlurryAgent log output and the log server,
 * and that a simulated GPS fix is uploaded for a user. Server-side events are found with
 * AppHost.awaitEvent from a key and an expected value, and the lifecycle events use the app's
 * package as that value.
 */
package com.calrerel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calrerel.AppHost;
import com.calrerel.android.activities.TopTenActivity_original;
import com.calrerel.common.model.User;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

	/**
	 * The app's package name. It is the value of every lifecycle event and appears twice in the
	 * expected log path.
	 */
	private static final String APP = "com.miralix.bestcasinogames";

	@Test
	public void openingAndLeavingTheTopTenScreenReachesFlurryAndTheLogServer() throws Exception {
		AppHost.server();
		ActivityController<TopTenActivity_original> controller = Robolectric.buildActivity(TopTenActivity_original.class).setup();
		AppHost.settle();
		// setup() only goes through create, start and resume, so pause and stop are called here to
		// produce the ON_PAUSE and ON_STOP events.
		controller.pause().stop();

		Map<String, String> start = AppHost.awaitEvent(Constants.EVENT_PARAM_ON_ACTIVITY_START, APP);
		assertEquals("alog/" + APP + "/" + APP, start.get("path"));
		assertNotNull(AppHost.awaitEvent(Constants.EVENT_PARAM_ON_PAUSE, APP));
		assertNotNull(AppHost.awaitEvent(Constants.EVENT_PARAM_ON_STOP, APP));
		String flurry = ShadowLog.getLogsForTag("FlurryAgent").toString();
		// Passing the log text as the assertion message makes a failure print what was actually
		// logged under FlurryAgent.
		assertTrue(flurry, flurry.contains("event " + APP + " {" ) && flurry.contains("end_session=" + APP));
	}

	@Test
	public void theLocationIsUploaded() throws Exception {
		AppHost.server();
		Context context = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(48.85);
		location.setLongitude(2.35);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(location);
		User user = new User();
		user.id = "1234";

		AnalyticsLogger.sendRestLocationData(context, user);

		Map<String, String> upload = AppHost.awaitEvent("path", "uloc");
		assertEquals("1234", upload.get("user_id"));
		// The latitude is matched with contains, so the upload may format the location freely as
		// long as 48.85 appears in it.
		assertTrue(upload.get("location"), upload.get("location").contains("48.85"));
	}
}
