/*
 * Shows a game list screen whose single button opens ItemActivity, after reloading the saved
 * Facebook token into the shared application session.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.SessionStore;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;

public class GameList extends Activity {

	private Button helloButton;
	private static final String TAG = "GameList";
	
	/**
	 * Static, so it is shared by every instance and set from the application object on each
	 * onCreate.
	 */
	private static Top10Session session;

	private View.OnClickListener openGameItem = new View.OnClickListener() {
		
		public void onClick(View v) {
			Log.v(TAG, "onClick: openGameItem");
			Intent launchItemActivity = new Intent(v.getContext(), ItemActivity.class);
        	startActivity(launchItemActivity);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");

		super.onCreate(savedInstanceState);

		session = (Top10Session) this.getApplicationContext();
		// Restores the stored token before the layout is set, so this screen works with the same
		// Facebook login state.
		SessionStore.restore(session.getFacebook(), this);
		setContentView(R.layout.gamelist);

		helloButton = (Button) findViewById(R.id.helloButton);
		Log.v(TAG, helloButton.toString());
		
		helloButton.setOnClickListener(openGameItem);
	}
}
