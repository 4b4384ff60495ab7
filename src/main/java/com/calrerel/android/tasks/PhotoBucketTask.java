package com.calrerel.android.tasks;

import android.content.Context;

import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PhotoBucketTask extends ServerTask {

	public String ChannelName = "";
	
	public PhotoBucketTask(Context c, Map<String, String> paramsMap, ResponseListener l, String Channel) {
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
			
			// The channel becomes part of the path, so it is URL-encoded with the platform default
			// charset, a space as %20; a null ChannelName throws and reaches onException.
			String response = http_request_util.request(URLEncoder.encode(ChannelName).replace("+", "%20") + "/feed.rss", hashMap, "GET", null, "http://feed.photobucket.com/images/");				
				
			getResponseListener().onComplete(response);				
			
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "PhotoBucketTask";
	}	
}
