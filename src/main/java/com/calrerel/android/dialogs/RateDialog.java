/*
 * Asks the user to rate the app unless the stored "DisplayedRateMessage" flag is already set, in
 * which case no popup appears. Tapping rate sets the flag and opens the market page; tapping later
 * only closes, so the prompt returns on the next call. With finishActivity true, the calling
 * activity is finished on every path: already rated, rate or later.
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
import com.calrerel.common.util.DataUtil;

import java.util.HashMap;

public class RateDialog {
	/**
	 * Maps logical names to phone layout and view ids; originalMap holds the same three keys for
	 * the other layout.
	 */
	private static final HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	
	static {
		phoneMap.put("rateapp", R.layout.rateapp_phone);
		phoneMap.put("rate_app_button", R.id.rate_app_button_phone);
		phoneMap.put("rate_later_button", R.id.rate_later_button_phone);
	}
	private static final HashMap<String, Integer> originalMap = new HashMap<String, Integer>();
	static {
		originalMap.put("rateapp", R.layout.rateapp);
		originalMap.put("rate_app_button", R.id.rate_app_button);
		originalMap.put("rate_later_button", R.id.rate_later_button);
	}
	
	private static HashMap<String, Integer> layoutMap;

	public static void showDialog(final Activity activity, final boolean finishActivity) {
		// The finish request is honoured even when no popup is shown, so callers get the same
		// ending either way.
		if(wasAppRated(activity)){
			if(finishActivity){
				activity.finish();
			}
			}else{
				AnalyticsLogger.otherEvents(
						Top10Constants.EVENT_RATE_DIALOG_APP, Top10Session
						.getAppPackageName());
				
				Top10Session session = (Top10Session) activity.getApplicationContext();
				layoutMap = ((session.getDevice_layout() == 0) ? phoneMap : originalMap);
				

				// Each call has its own final dialog, so each listener closes the popup it was
				// built with.
				final Dialog dialog = new Dialog(activity, R.style.popup);
				dialog.setContentView(layoutMap.get("rateapp"));

				Button rateAppButton = (Button) dialog.findViewById(layoutMap.get("rate_app_button"));

				rateAppButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Top10Session session = (Top10Session)activity.getApplicationContext();
						AnalyticsLogger.otherEvents(
								Top10Constants.EVENT_TAP_RATE_APP, Top10Session
								.getAppPackageName());
						// The flag is set before the market opens, so every later wasAppRated call
						// returns true whether or not a rating is actually left.
						DataUtil.putBoolean(activity,"DisplayedRateMessage",
								true);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(session.getMarketUrl()));
						activity.startActivity(intent);
						dialog.dismiss();
						if(finishActivity)
							activity.finish();
					}
				});

				Button shareLaterButton = (Button) dialog.findViewById(layoutMap.get("rate_later_button"));

				// This path leaves the flag unset, so the popup is offered again on the next call.
				shareLaterButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AnalyticsLogger.otherEvents(
								Top10Constants.EVENT_DISMISS_RATE_APP, Top10Session
								.getAppPackageName());
						dialog.dismiss();
						if(finishActivity)
							activity.finish();
					}
				});
				dialog.show();
			}
	}

	/**
	 * Reads the flag written by the rate button.
	 */
	public static boolean wasAppRated(final Activity activity) {
		return DataUtil.getBoolean(activity,
				"DisplayedRateMessage");
	}
}
