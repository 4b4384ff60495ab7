/*
 * A LinearLayout that inflates its own title and two image buttons, lets a screen set the title
 * and hide the home button, and hands out both buttons so the screen can attach its own click
 * listeners.
 */
package com.calrerel.android.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.android.R;

/**
 * The bar at the top of Home: a title between a home button and a user profile button.
 */
public class ActionBar extends LinearLayout {

	private final TextView title;
	private final ImageButton homeButton;
	private final ImageButton userProfileButton;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root adds the layout's views as children of the bar, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		title = (TextView) findViewById(R.id.actionbar_title);
		homeButton = (ImageButton) findViewById(R.id.actionbar_home_btn);
		userProfileButton = (ImageButton) findViewById(R.id.actionbar_user_profile);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/**
	 * Shows the home button or not.
	 */
	public void setHome(boolean show) {
		// GONE, not INVISIBLE, so the hidden button frees its space.
		homeButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public ImageButton getHomeButton() {
		return homeButton;
	}

	public ImageButton getUserProfileButton() {
		return userProfileButton;
	}
}
