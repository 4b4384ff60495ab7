/*
 * Shows a modal prompt asking the user to share the app, then hands a plain-text share intent to
 * the system chooser if they accept. The phone or standard layout is picked from the session's
 * device layout on every call to showDialog. The static dialog field always points at the newest
 * dialog, so the click handlers capture their own instance in a final local instead. Both buttons
 * log an analytics event, dismiss the dialog, and finish the calling activity when asked to.
 */
package com.calrerel.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.common.AnalyticsLogger;

import java.util.HashMap;

public class TellFriends {
	/**
	 * Maps logical keys to the phone layout's resource ids; originalMap holds the same three keys
	 * for the other layout, so lookups by key work with either map.
	 */
	private final static HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	private final static HashMap<String, Integer> originalMap;
	public static Dialog dialog;
	private static HashMap<String, Integer> layoutMap;
	static {
		phoneMap.put("tellfriends", R.layout.tellfriends_phone);
		phoneMap.put("tell_friends_now_button", R.id.tell_friends_now_button_phone);
		phoneMap.put("share_later_button", R.id.share_later_button_phone);

		originalMap = new HashMap<String, Integer>();
		originalMap.put("tellfriends", R.layout.tellfriends);
		originalMap.put("tell_friends_now_button", R.id.tell_friends_now_button);
		originalMap.put("share_later_button", R.id.share_later_button);
	}

	public static void showDialog(final Activity activity, final boolean finishActivity) {
		// A device layout of 0 selects the phone resources; any other value uses originalMap.
		layoutMap = (Top10Session.getDevice_layout() == 0) ? phoneMap : originalMap;
		dialog = new Dialog(activity, R.style.popup);
		// The handlers dismiss this captured instance rather than the static field, which a later
		// showDialog call would replace.
		final Dialog shown = dialog;
		dialog.setContentView(layoutMap.get("tellfriends"));
		AnalyticsLogger.otherEvents(Top10Constants.EVENT_TAP_TELL_FRIENDS, Top10Session.getAppPackageName());

		Button shareNowButton = (Button) dialog.findViewById(layoutMap.get("tell_friends_now_button"));
		shareNowButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.otherEvents(Top10Constants.EVENT_TAP_TO_TELL_FRIENDS, Top10Session.getAppPackageName());

				shown.dismiss();

				sendEmail(activity);
				if (finishActivity) {
					activity.finish();
				}
			}
		});

		Button shareLaterButton = (Button) dialog.findViewById(layoutMap.get("share_later_button"));
		shareLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.otherEvents(Top10Constants.EVENT_DISMISS_TELL_FRIENDS, Top10Session.getAppPackageName());
				shown.dismiss();
				if (finishActivity) {
					activity.finish();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Builds an ACTION_SEND text intent: the subject is the app name, and the body is the app
	 * description, a blank line, then the market URL. The market URL is read from the application
	 * object, which must be a Top10Session for the cast to succeed.
	 */
	public static void sendEmail(Activity activity) {
		Top10Session appSession = (Top10Session) activity.getApplicationContext();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL, "");
		i.putExtra(Intent.EXTRA_SUBJECT, Top10Session.getAppName());
		i.putExtra(Intent.EXTRA_TEXT, Top10Session.getAppDescription() + "\n\n" + appSession.getMarketUrl());
		try {
			// The chooser offers every app that accepts text/plain; when none can handle it, the
			// exception is caught and a toast is shown instead of crashing.
			activity.startActivity(Intent.createChooser(i, "Tell your friends..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
