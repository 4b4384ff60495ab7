/*
 * Searches Google News for ChannelName as an RSS feed and passes the raw feed text to the
 * listener; no shared secret is sent.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class GoogleNewsTask extends ServerTask {

	public String ChannelName = "";
	
	public GoogleNewsTask(Context c, Map<String, String> paramsMap, ResponseListener l, String Channel) {
		super(c, paramsMap, l);
		
		ChannelName = Channel;
	}
	
	@Override
	public void runTask() {

		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		try {
			// Add all optional parameters
			hashMap.putAll(getReqParams());
	
			// Set after putAll, so q and output replace any caller values; for ChannelName
			// "sports" the map sent holds q=sports and output=rss.
			hashMap.put("q", ChannelName);
			hashMap.put("output", "rss");

			String response = http_request_util.request("", hashMap, "GET", null, "http://news.google.com/news");
			
			getResponseListener().onComplete(response);				
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "GoogleNewsTask";
	}	
}
