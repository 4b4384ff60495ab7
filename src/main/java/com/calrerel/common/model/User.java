/*
 * Holds a user profile decoded from a server JSON object. Every field is public and defaults to an
 * empty string, false or zero, so a User built without JSON prints without nulls. The JSON
 * constructor requires the core identity keys and copies the optional ones only when they are
 * present.
 */
package com.calrerel.common.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id = "";
	public String first_name = "";
	public String last_name = "";
	public String full_name = "";
	public String primary_email = "";
	public String date_first_login= "";
	public String date_last_login = "";
	public String date_joined = "";
	public boolean is_active  = false;
	public boolean is_subscribed = false;
	/**
	 * The JSON constructor never sets this and toString leaves it out, so it stays 0 unless
	 * assigned directly.
	 */
	public Integer facebook_friends_count = 0;		//facebook
	public String fb_id = "";						//facebook
	public String gender = "";						//facebook
	public String dob = "";							//facebook
	public String location = "";					//facebook
	public String locale = "";						//facebook
	public boolean share_profile  = false;
	
	public User() {}
	
	/**
	 * Throws JSONException if id, first_name, last_name, full_name or primary_email is missing; id
	 * is cast directly, so a numeric id gives ClassCastException.
	 */
	public User(JSONObject u_json) throws JSONException {
		
		this.id = (String) u_json.get("id");
		this.first_name = u_json.getString("first_name");
		this.last_name = u_json.getString("last_name");
		this.full_name = u_json.getString("full_name");
		this.primary_email = u_json.getString("primary_email");
		
		// An absent optional key leaves that field's default in place; for example, JSON without
		// gender keeps gender as "".
		if (u_json.has("date_first_login"))		this.date_first_login = u_json.getString("date_first_login");
		if (u_json.has("date_last_login"))		this.date_last_login = u_json.getString("date_last_login");
		if (u_json.has("date_joined"))			this.date_joined = u_json.getString("date_joined");
		if (u_json.has("is_active"))			this.is_active = u_json.getBoolean("is_active");
		if (u_json.has("is_subscribed"))		this.is_subscribed = u_json.getBoolean("is_subscribed");
		if (u_json.has("fb_id"))				this.fb_id = u_json.getString("fb_id");
		if (u_json.has("gender"))				this.gender = u_json.getString("gender");
		if (u_json.has("share_profile"))		this.share_profile = u_json.getBoolean("share_profile");
		if (u_json.has("location"))				this.location = u_json.getString("location");
		if (u_json.has("locale"))				this.locale = u_json.getString("locale");
		if (u_json.has("dob"))					this.dob = u_json.getString("dob");
		// The deal arrays are walked but their objects are not stored; an element that is not a
		// JSON object still makes the constructor throw JSONException.
		if (u_json.has("user_deals"))			{
			JSONArray u_d_json = u_json.getJSONArray("user_deals");
			for (int i = 0; i < u_d_json.length(); i++) {
				u_d_json.getJSONObject(i);
			}
		}
		if (u_json.has("user_deals_tried"))	{
			JSONArray u_dt_json = u_json.getJSONArray("user_deals_tried");
			for (int i = 0; i < u_dt_json.length(); i++) {
				u_dt_json.getJSONObject(i);
			}
		}
		if (u_json.has("user_deals_claim_free")) {
			JSONArray u_dcf_json = u_json.getJSONArray("user_deals_claim_free");
			for (int i = 0; i < u_dcf_json.length(); i++) {
				u_dcf_json.getJSONObject(i);
			}
		}
		
	}
	
	/**
	 * Emits one "name: value" line per field, each ending in a newline, for example "is_active:
	 * false".
	 */
	@Override
	public String toString() {
		String s = "";
		s += "id: " + id + "\n";
		s += "first_name: " + first_name + "\n";
		s += "last_name: " + last_name + "\n";
		s += "full_name: " + full_name + "\n";
		s += "primary_email: " + primary_email+ "\n";
		s += "date_first_login: " + date_first_login+ "\n";
		s += "date_last_login: " + date_last_login+ "\n";
		s += "date_joined: " + date_joined+ "\n";
		s += "is_active: " + is_active+ "\n";
		s += "is_subscribed: " + is_subscribed+ "\n";
		s += "fb_id: " + fb_id+ "\n";
		s += "gender: " + gender+ "\n";
		s += "dob: " + dob+ "\n";
		s += "location: " + location+ "\n";
		s += "locale: " + locale+ "\n";
		s += "share_profile: " + share_profile+ "\n";
		return s;
	}
}
