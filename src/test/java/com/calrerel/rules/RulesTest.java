/*
 * Feeds four APP_INSTALLED events for distinct packages into Events.processevent and then drains
 * MessageQueue. The first, second and fourth installs must queue TellFriends, ShowRateMessage and
 * SeeMoreApps, in that order, and the third must queue nothing.
 */
package com.calrerel.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.provider.Settings;

import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.helpers.MessageQueue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void installCountsOneTwoAndFourQueueTheirDialogs() {
		Context context = RuntimeEnvironment.getApplication();
		// The device id and AnalyticsLogger are set up before any event is processed.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		AnalyticsLogger.initialize(context, "com.miralix.bestcasinogames", "flurry-key");

		for (int i = 1; i <= 4; i++) {
			Map<String, String> data = new HashMap<String, String>();
			data.put(Events.DATA_APP_NAME, "com.example.app" + i);
			Events.processevent(context, Events.Event.APP_INSTALLED, data);
		}

		assertEquals("TellFriends", MessageQueue.pullMessage(context));
		assertEquals("ShowRateMessage", MessageQueue.pullMessage(context));
		assertEquals("SeeMoreApps", MessageQueue.pullMessage(context));
		// A null here means the queue is empty, so no fourth message was queued.
		assertNull(MessageQueue.pullMessage(context));
	}
}
