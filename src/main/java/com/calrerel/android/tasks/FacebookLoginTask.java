/*
 * Fetches the signed-in user's Facebook profile with the "me" request and stores the raw response
 * on the Top10Session before passing it to the listener's onComplete.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.facebook.android.Facebook;
import com.calrerel.android.Top10Session;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.ServerTask;

import java.util.Map;

public class FacebookLoginTask extends ServerTask {

	/**
	 * Must hold a usable client before runTask; a null value makes request throw
	 * NullPointerException, which is reported through onException.
	 */
	public Facebook facebook;
	
	public FacebookLoginTask(Context c, Map<String, String> params, Facebook fb, ResponseListener l) {
		super(c, params, l);

		facebook = fb;
	}
	
	@Override
	public void runTask() {
		
		Top10Session session = (Top10Session)getContext().getApplicationContext();
		
		try {			
			String response = facebook.request("me");
			session.set_FB_me(response);
			
			getResponseListener().onComplete(response);
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "FacebookLoginTask";
	}	
}
