/*
 * Application-wide state: the Facebook identity, the server shared secret, the session id, the
 * current user and two task pools. Subclasses supply the Flurry key, and the anonymous login task
 * reaches this object by casting the application context. The user, the session id and both pools
 * are static, so every Session instance reads and writes the same values.
 */
package com.calrerel.common.session;

import android.app.Application;

import com.calrerel.common.model.User;
import com.calrerel.common.util.IDThreadPoolExecutor;

import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Session extends Application 
{
	private Properties properties = null;
	
	private String mFB_APP_ID = null;
	private String mFB_ID = null;
	private String mFB_name = null;
	private String mFB_gender = null;
	private String mFB_me = null;
	/**
	 * The default holds one unsplit element; extractFromProperties replaces it with the
	 * comma-split list.
	 */
	private String[] mFB_permissions = {"email,user_location"};
	
	
	public String C2DM_registrationId = null;
	
	public boolean useTraceView = false;
	
	private String SharedSecret = null;
	private final String SessionID = null;
	private static String session_id = null;
	private static User user;
	
	private static IDThreadPoolExecutor tpe;
	private static IDThreadPoolExecutor now_tpe;
	
	/**
	 * Sets only the app id; the static user and pools keep whatever a no-arg construction last
	 * set, or null.
	 */
	public Session(String appid) {
		mFB_APP_ID = appid;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	public Properties getProperties() {
		return this.properties;
	}
	/**
	 * useTraceView is true only for a trimmed, case-insensitive "true"; mFB_permissions
	 * "email,user_location" splits into two entries, and a missing mFB_permissions key throws
	 * NullPointerException. Always returns true.
	 */
	public boolean extractFromProperties(Properties properties) {
		useTraceView = Boolean.valueOf(properties.getProperty("useTraceView", "false").trim());
		System.out.println("found " + useTraceView);
		
		SharedSecret = (String) properties.get("shared_secret");
		System.out.println("found " + (SharedSecret != null));
		
		mFB_APP_ID = (String) properties.get("mFB_APP_ID");
		System.out.println("found " + mFB_APP_ID);
		
		mFB_permissions = ((String)properties.get("mFB_permissions")).split(",");
		System.out.println(mFB_permissions);
		
		return true;
	}
	
	public abstract String getFlurryKey();
	
	public IDThreadPoolExecutor getThreadPoolExecutor() {
		return tpe;
	}
	
	public IDThreadPoolExecutor getNowThreadPoolExecutor() {
		return now_tpe;
	}
	/**
	 * Each call replaces the shared static user and both pools. Both pools take 2 core and 5
	 * maximum threads with a 10-second keep-alive; the main queue holds 100 tasks, now_tpe's only
	 * 5.
	 */
	public Session() {
		user = new User();
		tpe = new IDThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));
		now_tpe = new IDThreadPoolExecutor(2, 5, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(5));
	}

	public void create_Session() {
		return;
	}

	
	//FB_APP_ID
	public String get_FB_APP_ID() {
		return mFB_APP_ID;
	}

	public void set_FB_APP_ID(String mFB_APP_ID) {
		this.mFB_APP_ID = mFB_APP_ID;
	}

	public String[] get_permissions() {
		return mFB_permissions;
	}

    //FB_ID
	public String get_FB_ID() {
		return mFB_ID;
	}

	public void set_FB_ID(String mFB_ID) {
		this.mFB_ID = mFB_ID;
	}
	
	//FB_me
	public String get_FB_me() {
		return mFB_me;
	}

	/**
	 * The raw text is stored before parsing, so if id, name or gender is missing, the
	 * JSONException leaves mFB_me updated and the parsed fields partly overwritten.
	 */
	public void set_FB_me(String FB_me) throws JSONException {
		this.mFB_me = FB_me;
		JSONObject json = new JSONObject(FB_me);
		mFB_ID = json.getString("id");
		mFB_name = json.getString("name");
		mFB_gender = json.getString("gender");
	}
	
	public String get_FB_name() {
		return mFB_name;
	}
	
	public void set_FB_name(String fB_name) {
		mFB_name = fB_name;
	}
	
	public String get_session_id() {
		return session_id;
	}

	public void set_session_id(String value) {
		session_id = value;
	}
	
	//FB_Gender
	public String get_FB_gender() {
		return mFB_gender;
	}

	public void set_FB_gender(String mFB_gender) {
		this.mFB_gender = mFB_gender;
	}
	
	//User
	public User get_user() {
		return user;
	}

	public void set_user(User value) {
		user = value;
	}
	
	//shared secret
	public String get_shared_secret() {
		return SharedSecret;
	}

	public void set_shared_secret(String shared_secret) {
		SharedSecret = shared_secret;
	}
	public String getSharedSecret() {
		return SharedSecret;
	}
	

	//C2DM_registrationId
	public String get_C2DM_registrationId () {
		return C2DM_registrationId;
	}
	
	public void set_C2DM_registrationId (String value) {
		this.C2DM_registrationId = value;
	}
	
}
