/*
 * Main menu after login: three buttons open GameList, TabHost and Profile, and the action bar's
 * profile button also opens Profile. The action bar's home button is hidden. On create, the image
 * loader's cache is cleared. When the session's ADWHIRL_KEY property is non-empty, an AdWhirl
 * banner is added to layout_ad, limited to 320 by 52 scaled by screen density.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;

public class Home extends Activity  implements AdWhirlLayout.AdWhirlInterface{

	private Button mGameList;
	private Button mProfile;
	private Button mDealList;

	private ImageButton mHome;
	private ImageButton mUserProfile;

	private static final String TAG = "Home";

	/**
	 * Static, so it is shared by every instance and set from the application object on each
	 * onCreate.
	 */
	private static Top10Session session;

	private View.OnClickListener openGameList = new View.OnClickListener() {

		public void onClick(View v) {
			Log.v(TAG, "onClick: openGameList");
			Intent launchGameListActivity = new Intent(v.getContext(), GameList.class);
			startActivity(launchGameListActivity);

		}
	};

	private View.OnClickListener openDealList = new View.OnClickListener() {

		public void onClick(View v) {
			Log.v(TAG, "onClick: openDealList");
			Intent launchTabHost = new Intent(v.getContext(), TabHost.class);
			startActivity(launchTabHost);

		}
	};

	private View.OnClickListener openProfile = new View.OnClickListener() {

		public void onClick(View v) {
			Log.v(TAG, "onClick: openProfile");
			Intent launchProfile = new Intent(v.getContext(), Profile.class);
			startActivity(launchProfile);

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate:");
		

		super.onCreate(savedInstanceState);

		session = (Top10Session) this.getApplicationContext();

		setContentView(R.layout.main);

		final ActionBar mActionBar = (ActionBar) findViewById(R.id.actionbar);
		
		mActionBar.setTitle("Home");
		mActionBar.setHome(false);
		
		mGameList = (Button) findViewById(R.id.gamelistButton);
		mProfile = (Button) findViewById(R.id.profileButton);
		mDealList = (Button) findViewById(R.id.dealListButton);

		mHome = mActionBar.getHomeButton();
		mHome.setVisibility(View.GONE);

		mUserProfile = mActionBar.getUserProfileButton();

		mGameList.setOnClickListener(openGameList);
		mProfile.setOnClickListener(openProfile);

		mDealList.setOnClickListener(openDealList);

		mUserProfile.setOnClickListener(openProfile);

		// Takes the loader with size 150 and empties its cache each time Home is created.
		ImageLoaderHelper loader = ImageLoaderHelper.getImageLoaderHelper(getApplicationContext(), 150);
		loader.clearCache();

		// init AdWhirl
		
		initAdWhirl();
	}

	private void initAdWhirl() {
		try {
			// Cached ad config expires after 1000 * 60 * 5 = 300000 ms, that is five minutes.
			AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);

			String adwhirl_id = session.getProperties().getProperty("ADWHIRL_KEY");
			// A missing or empty key leaves layout_ad without any ad view.
			if (adwhirl_id != null && adwhirl_id.length() > 0) {

				LinearLayout extParent = (LinearLayout) findViewById(R.id.layout_ad);

				AdWhirlLayout adWhirlLayout = new AdWhirlLayout(this, adwhirl_id);
				adWhirlLayout.setAdWhirlInterface(this);

				RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				int  internalLayoutHeight = 52;
				int  internalLayoutWidth = 320;

				// Scale the maximum ad size by the screen density
				float    density       = getResources().getDisplayMetrics().density;
				// The cast truncates: at density 1.5 the limits are 78 by 480 pixels, and at
				// density 1.0 they stay 52 by 320.
				int intHeight = (int)(internalLayoutHeight * density);
				int intWidth = (int)(internalLayoutWidth * density);

				adWhirlLayout.setMaxWidth(intWidth);
				adWhirlLayout.setMaxHeight(intHeight);

				adWhirlLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				extParent.addView(adWhirlLayout, adWhirlLayoutParams);
				extParent.invalidate();
			}
		} catch (Exception e) {
			// Any failure only logs the error; the menu still works without an ad.
			Log.e(TAG, "Unable to create AdWhirlLayout", e);
		}
	}

	/**
	 * Required by AdWhirlInterface; nothing is done when AdWhirl calls it.
	 */
	@Override
	public void adWhirlGeneric() {
	}

}
