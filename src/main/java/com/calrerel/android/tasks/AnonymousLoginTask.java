/*
 * Logs in without a user account by POSTing device data and the app name to "login/anonymous",
 * signed with the session's shared secret, and hands the raw response string to the listener.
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

public class AnonymousLoginTask extends ServerTask {	
	
	public AnonymousLoginTask(Context c, Map<String, String> params, ResponseListener l) {
		super(c, params, l);		
	}
	
	@Override
	public void runTask() {

		// The cast sits outside the try, so an application context that is not a Top10Session
		// throws ClassCastException out of runTask rather than reaching onException.
		Top10Session session = (Top10Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();	
		
		try {
			JSONObject device_json = ServerHelper.getDeviceData(getContext());

			// Device info is optional; when no device data is available the key is simply left out
			// of the request.
			if (device_json != null) {
				hashMap.put("device_info", device_json.toString());
			}
			hashMap.put("app_name", ServerHelper.getAppName(getContext()));

			String response = http_request_util.request("login/anonymous", hashMap, "POST", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "AnonymousLoginTask";
	}	
}
