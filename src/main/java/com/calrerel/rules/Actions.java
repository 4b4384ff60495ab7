/*
 * Turns each Action into a named message pushed onto MessageQueue, where presumably another part
 * of the app shows the matching dialog or screen. The data argument is ignored by these defaults,
 * and the protected methods let a subclass change what each action does.
 */
package com.calrerel.rules;

import android.content.Context;

import com.calrerel.common.helpers.MessageQueue;

public class Actions {
	public enum Action {
		SHOW_RATE_DIALOG, TELL_A_FRIEND, SEE_MORE_APPS
	};

	public void applyAction(Context context, Action action,
			Object data) {
		// A null action throws NullPointerException from the switch.
		switch (action) {
		case SHOW_RATE_DIALOG:
			showRatingsDialog(context, data);
			break;
		case TELL_A_FRIEND:
			showTellAFriendDialog(context, data);
			break;
		case SEE_MORE_APPS:
			showSeeMoreApps(context, data);
			break;
		}
	}

	protected void showRatingsDialog(Context context, Object data) {
		MessageQueue.pushMessage(context, "ShowRateMessage");
	}

	protected void showTellAFriendDialog(Context context, Object data) {
		MessageQueue.pushMessage(context, "TellFriends");
	}
	
	protected void showSeeMoreApps(Context context, Object data) {
		MessageQueue.pushMessage(context, "SeeMoreApps");		
	}
}
