// Stand-in for the Facebook Android SDK's AsyncFacebookRunner: only holds the Facebook object.
package com.facebook.android;

public class AsyncFacebookRunner {

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}
}
