/*
 * Holds the success flag of a reply, false until set.
 */
package com.calrerel.android.models;

/**
 * The "success" flag every studio API reply carries.
 */
public class IDApiResponseBase {

	boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
