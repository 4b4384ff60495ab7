/*
 * Sends an anonymous login: the device data and the app name are posted to login/anonymous with
 * the session's shared secret, and the raw reply goes to the response listener.
 */
package com.calrerel.common.listeners;

import android.content.Context;

import com.calrerel.common.Constants;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.session.Session;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnonymousLoginTask extends ServerTask {
	public AnonymousLoginTask(Context activity, Map<String, String> reqParams, ResponseListener response) {
		super(activity, reqParams, response);
	}
	
	public void runTask() {
		// This cast sits outside the try, so an application context that is not a Session throws
		// ClassCastException from runTask instead of reaching the listener.
		Session session = (Session) getContext().getApplicationContext();
		
		HTTPUtil util = new HTTPUtil();
		HashMap<String, String> params = new HashMap<String, String>();
		
		try {
			JSONObject device_json = ServerHelper.getDeviceData(getContext());
			if (device_json != null) params.put("device_info", device_json.toString());
			params.put("app_name",ServerHelper.getAppName(getContext()));
			
			String response = util.request("login/anonymous", params, "POST", session.getSharedSecret(), Constants.CONNECTION_TIMEOUT);			
			getResponseListener().onComplete(response);
		} catch (Exception e) {
			// Failures from the device and app-name lookups, from the request and from onComplete
			// itself all land here.
			getResponseListener().onException(e);
		}
		return;
	}
	
	@Override
	public String toString() {
		return "AnonymousLoginTask";
	}

}
