/*
 * Converts between JSON and User objects. extractUser fills a Session from a login response using
 * org.json. The other two methods serialize or parse a User with a fresh default Jackson mapper.
 * Failures are logged and turn into false or null.
 */
package com.calrerel.common.util;

import android.util.Log;

import com.calrerel.common.model.User;
import com.calrerel.common.session.Session;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	public static String TAG = "IDCommon";
	
	/**
	 * Parses the response to construct the Session.user object. 
	 * 
	 * @return true if the response was successfully mapped to the user object,false otherwise.
	 */
	public static boolean extractUser(String response, Session session){
		boolean result = false ;
		try {
			JSONObject json = new JSONObject(response);
			// A missing or non-boolean "success" throws JSONException, which makes the method
			// return false.
			boolean success = json.getBoolean("success");
			if (success){
				// "shared_secret" and "user" are both required. If "user" is missing, the secret
				// has already been stored on the session before the exception makes the method
				// return false.
				String shared_secret = json.getString("shared_secret");
				session.set_shared_secret(shared_secret);
				JSONObject u_json = json.getJSONObject("user");
				session.set_user(new User(u_json));
				// session_id is optional; when it is absent the literal "session_id" is stored
				// instead.
				String session_id = json.optString("session_id", "session_id");
				session.set_session_id(session_id);
				Log.d(TAG, "User Login Success");
				result = true;
			}
			else{
				result = false ;
			}
		} 
		catch (JSONException e) {
			Log.e(TAG, "getJSONForUser error", e);
			result = false;
		}
		return result;
	}
	
	public static String getJSONForUser(User user ) {
		String rv = null;
	    final ObjectMapper objectMapper = new ObjectMapper();
		try {			
		    rv = objectMapper.writeValueAsString(user);

		} catch (Exception e) {
			Log.e(TAG, "getJSONForUser error", e);
		}
		return rv;
	}
	
	public static User getUserFromJsonString( String jsonUser) {
		User user = null;
		final ObjectMapper objectMapper = new ObjectMapper();
		try {
			// This mapper keeps Jackson's default of failing on unknown properties, so any extra
			// field yields null here.
			user = objectMapper.readValue(jsonUser, User.class);
		} catch (Exception e) {
			Log.e(TAG, "getUserFromJsonString error", e);
		}
		return user;
	}
}
