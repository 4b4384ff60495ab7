// Stand-in for the Facebook Android SDK sample's LoginButton: a plain button that signs in or out
// locally through the Facebook stand-in.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

public class LoginButton extends Button {

	private static final String TAG = "LoginButton";

	private Activity mActivity;
	private Facebook mFb;
	private String[] mPermissions;

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(final Activity activity, final Facebook fb, final String[] permissions) {
		mActivity = activity;
		mFb = fb;
		mPermissions = permissions;

		setText(fb.isSessionValid() ? "Log out" : "Log in");
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Both branches finish inside the click, whereas the SDK sample signs in through a
				// dialog and logs out on a background request.
				if (mFb.isSessionValid()) {
					SessionEvents.onLogoutBegin();
					try {
						mFb.logout(getContext());
					} catch (IOException e) {
						Log.w(TAG, "logout failed", e);
					}
					SessionStore.clear(getContext());
					setText("Log in");
					SessionEvents.onLogoutFinish();
				} else {
					mFb.authorize(mActivity, mPermissions);
					SessionStore.save(mFb, getContext());
					setText("Log out");
					SessionEvents.onLoginSuccess();
				}
			}
		});
	}
}
