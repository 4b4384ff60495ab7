/*
 * Fetches a Twitter user's timeline as RSS from the statuses endpoint, with ChannelName as
 * screen_name, and passes the raw feed text to the listener unsigned.
 */
package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class TwitterFeedTask extends ServerTask {

	public String ChannelName = "";
	
	public TwitterFeedTask(Context c, Map<String, String> paramsMap, ResponseListener l, String Channel) {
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

			// Put after putAll, so this replaces any screen_name the caller supplied; for
			// ChannelName "news" the map holds screen_name=news.
			hashMap.put("screen_name", ChannelName);

			String data = http_request_util.request("user_timeline.rss", hashMap, "GET", null, "http://api.twitter.com/1/statuses/");				
				
			getResponseListener().onComplete(data);
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "TwitterFeedTask";
	}	
}
