// Stand-in for the Facebook Android SDK sample's BaseRequestListener: the callback shape only.
package com.facebook.android;

public abstract class BaseRequestListener {

	public abstract void onComplete(String response, Object state);
}
