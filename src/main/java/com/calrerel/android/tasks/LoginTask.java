/*
 * Logs the Facebook user into the app's server by POSTing the Facebook access token, the Facebook
 * id from Top10Session and optional device data to "login/facebook", signed with the shared
 * secret, and returns the raw response via the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.android.Top10Session;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginTask extends ServerTask {

	public LoginTask(Context c, Map<String, String> paramsMap, ResponseListener l) {
		super(c, paramsMap, l);
	}
	
	@Override
	public void runTask() {

		System.out.println("booking");
		Top10Session session = (Top10Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			
			// The caller's parameters are not merged; the map comes only from session state, so a
			// Facebook session and id must exist first, and a null Facebook client throws into
			// onException.
			hashMap.put("access_token", session.getFacebook().getAccessToken());
			hashMap.put("u_id", session.get_FB_ID());

			JSONObject device_json = ServerHelper.getDeviceData(getContext());

			if (device_json != null) {
				hashMap.put("device_info", device_json.toString());
			}

			String response = http_request_util.request("login/facebook", hashMap, "POST", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "LoginTask";
	}	
}
