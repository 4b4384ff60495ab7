/*
 * Requests content for a given app package with a GET to "mobile_content", sending the user id,
 * session id, that package name and the installed version of the running app, and returns the raw
 * response through the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.session.Session;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class FetchAppContentTask extends ServerTask {

	String appPackageName = "";
	
	public FetchAppContentTask(Context c, String app_package, Map<String, String> params, ResponseListener l) {
		super(c, params, l);		
		appPackageName = app_package;
	}
	
	@Override
	public void runTask() {
		
		Session session = (Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		
		
		try {
			hashMap.put("u_id", session.get_user().id);
			hashMap.put("session_id", session.get_session_id());
			hashMap.put("app_name", appPackageName);

			// The version comes from the running app's own package, not from appPackageName; a
			// NameNotFoundException from this lookup is reported through onException.
			PackageInfo pInfo = session.getPackageManager().getPackageInfo(session.getPackageName(), 0);
			String version = pInfo.versionName;
			hashMap.put("app_version", version);			
			
			String response = http_request_util.request("mobile_content", hashMap, "GET", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		// Labels the task with the context's package name, which can differ from appPackageName.
		return "FetchAppContentTask: " + getContext().getPackageName();
	}	
}
