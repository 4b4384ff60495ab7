/*
 * Fetches whatever feed URL the caller supplies, adding the caller's parameters, and passes the
 * raw response to the listener without a shared secret.
 */
package com.calrerel.android.tasks;

import android.content.Context;
import android.util.Log;

import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class YoutubeChannelTask extends ServerTask {

	private static String TAG = "YoutubeChannelTask";
	public String apiUrl = "";
	
	public YoutubeChannelTask(Context c, Map<String, String> paramsMap, ResponseListener l, String feedUrl) {
		super(c, paramsMap, l);
		
		apiUrl = feedUrl;
	}
	
	@Override
	public void runTask() {

		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			// Add all optional parameters
			hashMap.putAll(getReqParams());
			
			// apiUrl is passed as the base with an empty path, so the full feed address comes from
			// the constructor argument.
			String response = http_request_util.request("", hashMap, "GET", null, apiUrl);				
			
			// The full response is logged before the listener receives it.
			Log.d(TAG, response);
			
			getResponseListener().onComplete(response);				
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "YoutubeChannelTask";
	}	
}
