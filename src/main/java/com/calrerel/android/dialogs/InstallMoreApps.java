/*
 * Shows a popup inviting the user to open this app's market page, logging analytics when it is
 * shown, when the install button is tapped and when it is declined. showDialog chooses the phone
 * or full layout ids from the device layout, builds the popup, binds both buttons and shows it.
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
 * Popup offering the app's market page. dialog holds the latest popup; each popup's listeners
 * dismiss their own.
 */
public class InstallMoreApps {
	/**
	 * Maps logical names to phone layout and view ids; originalMap holds the same three keys for
	 * the other layout.
	 */
	private static final HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	static {
		phoneMap.put("installmoreapps", R.layout.installmoreapps_phone);
		phoneMap.put("install_more_apps_button", R.id.install_more_apps_button_phone);
		phoneMap.put("install_no_thanks_button", R.id.install_no_thanks_button_phone);
	}
	private static final HashMap<String, Integer> originalMap = new HashMap<String, Integer>();
	static {
		originalMap.put("installmoreapps", R.layout.installmoreapps);
		originalMap.put("install_more_apps_button", R.id.install_more_apps_button);
		originalMap.put("install_no_thanks_button", R.id.install_no_thanks_button);
	}

	
	private static HashMap<String, Integer> layoutMap;
	public static Dialog dialog;

	public static void showDialog(final Activity activity) {
		Top10Session session = (Top10Session) activity.getApplicationContext();

		// A device layout of 0 selects the phone ids, any other value the full ones.
		layoutMap = ((session.getDevice_layout() == 0) ? phoneMap : originalMap);

		dialog = new Dialog(activity, R.style.popup);
		// A final local is needed because the anonymous listeners can capture only final locals,
		// while dialog may be reassigned.
		final Dialog shown = dialog;
		dialog.setContentView(layoutMap.get("installmoreapps"));
		// Logged as soon as the popup is built, before either button is bound.
		AnalyticsLogger.otherEvents(
				Top10Constants.EVENT_INSTALL_MORE_APPS_FROM_NOTIFICATION, Top10Session
						.getAppPackageName());
	
		Button installMoreAppsButton = (Button) dialog.findViewById(layoutMap.get("install_more_apps_button"));

		installMoreAppsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The popup closes before the market page is launched.
				shown.dismiss();
		        Top10Session session = (Top10Session)activity.getApplicationContext();	
				AnalyticsLogger.otherEvents(
						Top10Constants.EVENT_TAP_INSTALL_MORE_APP,
						Top10Session.getAppPackageName());

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market URL comes from the session, not from the package name.
				intent.setData(Uri.parse(session.getMarketUrl()));
				activity.startActivity(intent);
				
			}
		});
		
		Button shareLaterButton = (Button) dialog.findViewById(layoutMap.get("install_no_thanks_button"));

		shareLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.otherEvents(
						Top10Constants.EVENT_DISMISS_INSTALL_MORE_APP,
						Top10Session.getAppPackageName());
				shown.dismiss();

			}
		});
		
		// Shown only after both listeners are attached, so no tap can reach an unbound button.
		dialog.show();
	}
}
