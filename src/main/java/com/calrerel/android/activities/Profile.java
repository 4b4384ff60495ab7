/*
 * Fills three text views from getters on the application-wide Top10Session and closes itself when
 * the back button is pressed.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Session;

public class Profile extends Activity {
	
	private	static final String TAG = "Profile";
	private static Top10Session session;
	private Button GoBackButton;
	
	private TextView mName;
	private TextView mGender;
	private TextView mDeal;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");
		super.onCreate(savedInstanceState);
		
		// Must be fetched before the getters below. The cast works only when the application class
		// is Top10Session.
		session = (Top10Session) getApplicationContext();
						
		setContentView(R.layout.profile);
		
		GoBackButton = (Button)findViewById(R.id.gobackButton);
		Log.v(TAG, GoBackButton.toString());
		GoBackButton.setOnClickListener(goBack);
		
		mName = (TextView)findViewById(R.id.name);
        mName.setText(session.get_FB_name());
        
        mGender = (TextView)findViewById(R.id.gender);
        mGender.setText(session.get_FB_gender());
        
        
        mDeal = (TextView)findViewById(R.id.deal);
        // The whole text is the user object's toString(). ScrollingMovementMethod lets long text
        // scroll inside the view.
        mDeal.setText(session.get_user().toString());
        mDeal.setMovementMethod(new ScrollingMovementMethod());
        
	}
	
	private View.OnClickListener goBack = new View.OnClickListener() {
		public void onClick(View v) {
			// finish() returns the user to the previous activity on the back stack.
			finish();
		}
	};
}
