/*
 * Shows the app's description, a license page on demand, a link to the publisher's listings and
 * several ways to close, using one of two layouts chosen by the session's device layout. The two
 * static maps give the same logical names different resource ids per layout, and find resolves a
 * name through the chosen map, so one set of wiring drives both layouts.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.common.AnalyticsLogger;

import java.util.HashMap;

/**
 * The app's description, its license and a link to the publisher's other apps.
 */
public class About extends Activity {
	/**
	 * Names to ids for the phone layout; both maps must hold the same keys, since find looks up
	 * every name in whichever map is active.
	 */
	private static final HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	static {
		phoneMap.put("about", R.layout.about_phone);
		phoneMap.put("about_text", R.id.about_text_phone);
		phoneMap.put("about_view_license", R.id.about_view_license_phone);
		phoneMap.put("license_view", R.id.license_view_phone);
		phoneMap.put("about_see_all_apps", R.id.about_see_all_apps_phone);
		phoneMap.put("about_back", R.id.about_back_phone);
		phoneMap.put("about_top", R.id.about_top_phone);
		phoneMap.put("about_right", R.id.about_right_phone);
		phoneMap.put("about_bottom", R.id.about_bottom_phone);
	}
	private static final HashMap<String, Integer> originalMap = new HashMap<String, Integer>();
	static {
		originalMap.put("about", R.layout.about);
		originalMap.put("about_text", R.id.about_text);
		originalMap.put("about_view_license", R.id.about_view_license);
		originalMap.put("license_view", R.id.license_view);
		originalMap.put("about_see_all_apps", R.id.about_see_all_apps);
		originalMap.put("about_back", R.id.about_back);
		originalMap.put("about_top", R.id.about_top);
		originalMap.put("about_right", R.id.about_right);
		originalMap.put("about_bottom", R.id.about_bottom);
	}

	private HashMap<String, Integer> layoutMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Top10Session session = (Top10Session) getApplicationContext();
		// Must be set before setContentView and every find call, since both read it.
		layoutMap = (Top10Session.getDevice_layout() == 0) ? phoneMap : originalMap;
		setContentView(layoutMap.get("about"));

		TextView aboutText = (TextView) find("about_text");
		// The app's description, a blank line, then a fixed suffix from the string resources.
		aboutText.setText(Top10Session.getAppDescription() + "\n\n" + getString(R.string.about_text_suffix));

		find("about_view_license").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.logLicense(Top10Session.getAppPackageName());
				// The license view is made visible only here, and it loads the license URL from
				// the app content on each tap.
				WebView licenseView = (WebView) find("license_view");
				licenseView.setVisibility(View.VISIBLE);
				licenseView.loadUrl(Top10Session.getAppContent().getLicenseUrl());
			}
		});

		find("about_see_all_apps").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AnalyticsLogger.otherEvents(Top10Constants.EVENT_VIEW_PUBLISHER_LISTINGS, Top10Session.getAppPackageName());
				// Opens the publisher search address in whatever app handles a view intent for it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(session.getPublisherSearchUrl())));
			}
		});

		// One listener shared by the back button and the four edge areas: a tap on any of them
		// closes the screen.
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		find("about_back").setOnClickListener(close);
		find("about_top").setOnClickListener(close);
		find("about_right").setOnClickListener(close);
		find("about_bottom").setOnClickListener(close);
	}

	private View find(String name) {
		return findViewById(layoutMap.get(name));
	}
}
