/*
 * Shows a popup offering the publisher's other apps, logging analytics when it is shown, when the
 * button is tapped and when it is declined. showDialog logs the display, chooses the phone or full
 * layout ids from the device layout, builds the popup, binds both buttons and shows it.
 */
package com.calrerel.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.common.AnalyticsLogger;

import java.util.HashMap;

/**
 * Popup linking to the publisher's search page in the market. dialog holds the latest popup;
 * each popup's listeners dismiss their own.
 */
public class SeeMoreApps {
	/**
	 * Maps logical names to phone layout and view ids; originalMap holds the same three keys for
	 * the other layout.
	 */
	private static final HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	static {
		phoneMap.put("seemoreapps", R.layout.seemoreapps_phone);
		phoneMap.put("see_more_apps_button", R.id.see_more_apps_button_phone);
		phoneMap.put("see_more_apps_no_thanks_button", R.id.see_more_apps_no_thanks_button_phone);
	}
	private static final HashMap<String, Integer> originalMap = new HashMap<String, Integer>();
	static {
		originalMap.put("seemoreapps", R.layout.seemoreapps);
		originalMap.put("see_more_apps_button", R.id.see_more_apps_button);
		originalMap.put("see_more_apps_no_thanks_button", R.id.see_more_apps_no_thanks_button);
	}
	
	private static HashMap<String, Integer> layoutMap;
	public static Dialog dialog;

	public static void showDialog(final Activity activity) {
		Top10Session session = (Top10Session) activity.getApplicationContext();
		// The display event is logged before the layout is even chosen.
		AnalyticsLogger.otherEvents(
				Top10Constants.EVENT_SEE_MORE_APPS_POPUP, Top10Session
						.getAppPackageName());
		// A device layout of 0 selects the phone ids, any other value the full ones.
		layoutMap = ((session.getDevice_layout() == 0) ? phoneMap : originalMap);

		dialog = new Dialog(activity, R.style.popup);
		// A final local is needed because the anonymous listeners can capture only final locals,
		// while dialog may be reassigned.
		final Dialog shown = dialog;
		dialog.setContentView(layoutMap.get("seemoreapps"));
	
		Button seeMoreAppsButton = (Button) dialog.findViewById(layoutMap.get("see_more_apps_button"));

		seeMoreAppsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The popup closes before the search page is launched.
				shown.dismiss();
		        Top10Session session = (Top10Session)activity.getApplicationContext();	
				AnalyticsLogger.otherEvents(
						Top10Constants.EVENT_VIEW_ALL_PUBLISHERS_APP,
						Top10Session.getAppPackageName());

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The target is the session's publisher search URL, opened with a plain view
				// intent.
				intent.setData(Uri.parse(session.getPublisherSearchUrl()));
				activity.startActivity(intent);
				
			}
		});
		
		Button shareLaterButton = (Button) dialog.findViewById(layoutMap.get("see_more_apps_no_thanks_button"));

		shareLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.otherEvents(
						Top10Constants.EVENT_DISMISS_SEE_MORE_APPS,
						Top10Session.getAppPackageName());
				shown.dismiss();

			}
		});
		
		// Shown only after both listeners are attached.
		dialog.show();
	}
}
