/*
 * Entry point for app events. An install intent records the app name in AppList. An install bumps
 * the stored count, runs Rules with that count, posts a notification and logs an analytics event.
 * A rate dialog click currently does nothing.
 */
package com.calrerel.rules;

import android.content.ComponentName;
import android.content.Context;

import com.calrerel.android.Top10Constants;
import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.R;
import com.calrerel.common.activities.AnonymousLogin;
import com.calrerel.common.helpers.AppList;
import com.calrerel.common.helpers.Notifications;

import java.util.HashMap;
import java.util.Map;

public class Events {
	
	public enum Event {
		INTENT_INSTALL_APP, APP_INSTALLED, RATE_DIALOG_CLICKED
	};
	
	/**
	 * These keys are shared with Rules: DATA_APPS_INSTALLED_COUNT must equal the
	 * "AppInstalledCount" condition name there, or no rule can match.
	 */
	public static String DATA_APP_NAME = "APP_NAME";
	public static String DATA_APPS_INSTALLED_COUNT = "AppInstalledCount";
	
	public static void processevent(Context context, Event event, Map<String, String> data) {
		
		switch(event) {
		case INTENT_INSTALL_APP:
			onIntentToInstallApp(context, data);
			break;
		case APP_INSTALLED:
			onAppInstalled(context, data);
			break;
		case RATE_DIALOG_CLICKED:
			onRateDialogClicked(context, data);
			break;
		}
		
	}
	
	protected static void onAppInstalled(Context context, Map<String, String> data) {
		
		String appName = data.get(DATA_APP_NAME);
		
		// The returned count is what Rules compares against its thresholds of 1, 2 and 4.
		int countAppsInstalled = AppList.incrementAppInstalledCount(context);
		
		Map<String, String> ruleData = new HashMap<String, String>();
		ruleData.put(DATA_APP_NAME, appName);
		// Rules checks only AppInstalledCount; the event and app name entries travel along in the
		// data but take no part in matching.
		ruleData.put("event", Event.APP_INSTALLED.toString());
		ruleData.put(DATA_APPS_INSTALLED_COUNT, Integer.toString(countAppsInstalled));
		Rules.runRules(context, Event.APP_INSTALLED, ruleData);
		
		ComponentName componentName = new ComponentName(context, AnonymousLogin.class);
		// The notification targets the AnonymousLogin activity and is posted on every install,
		// whatever rule fired.
		Notifications.updateNotification(context, "Install more applications", "Congratulations", componentName, 5000, R.drawable.app_icon);
		// send analytics event
		AnalyticsLogger.otherEvents(Top10Constants.EVENT_SENT_INSTALL_MORE_APPS_NOTIFICATION, String.valueOf(countAppsInstalled));
		
	}
	
	protected static void onRateDialogClicked(Context context, Map<String, String> data) {	
	
	}
	
	protected static void onIntentToInstallApp(Context context, Map<String, String> data) {
		// A map without DATA_APP_NAME passes null on to AppList.
		String appName = data.get(DATA_APP_NAME);
		// Add the app to list of intent
		AppList.addApp(context, appName);
	}
}
