/*
 * Registers the device for push messages by POSTing the user id, device id, this app's package
 * name and the registration id to "c2dm_register", signed with the session's shared secret. The
 * caller's parameter map goes to the base class but is not added to the request, and the raw
 * response or any exception goes to the listener.
 */
package com.calrerel.android.tasks;

import android.content.Context;
import android.util.Log;

import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.ResponseListener;
import com.calrerel.common.session.Session;
import com.calrerel.common.util.HTTPUtil;
import com.calrerel.common.util.ServerTask;

import java.util.HashMap;
import java.util.Map;

public class PushRegistrationTask extends ServerTask {	

	private static final String TAG = PushRegistrationTask.class.getSimpleName();

	/**
	 * Handed in by the caller and sent unchanged as reg_id.
	 */
	String registrationId;
	
	public PushRegistrationTask(Context c, Map<String, String> paramsMap, String registrationId, ResponseListener l) {
		super(c, paramsMap, l);		
		this.registrationId = registrationId;
	}
	
	@Override
	public void runTask() {

		// Cast outside the try, so a non-Session application context throws out of runTask rather
		// than reaching onException.
		Session session = (Session)getContext().getApplicationContext();
		HTTPUtil http_request_util = new HTTPUtil();		
		HashMap<String, String> hashMap = new HashMap<String, String>();	
		
		try {
			
			String user_id = session.get_user().id;
			String device_id = ServerHelper.getDeviceId(getContext());
			String app_name = getContext().getPackageName();
			
			hashMap.put("user_id", user_id);
			hashMap.put("device_id", device_id);
			hashMap.put("app_name", app_name);
			hashMap.put("reg_id", registrationId);
		
			Log.d(TAG, "Posting registration data" + 
					" - user_id: " + user_id +
					", device_id:" + device_id +
					", app_name:" + app_name +
					", reg_id:" + registrationId);
			
			String response = http_request_util.request("c2dm_register", hashMap, "POST", session.getSharedSecret());
			
			getResponseListener().onComplete(response);							
		} catch (Exception e) {
			getResponseListener().onException(e);
		}
	}
	
	@Override
	public String toString() {
		
		return "PushRegistrationTask";
	}	
}
