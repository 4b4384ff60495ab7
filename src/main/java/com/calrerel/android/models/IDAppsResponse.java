/*
 * Response type that carries one IDBookcase of apps through a getter and a setter.
 */
package com.calrerel.android.models;

public class IDAppsResponse extends IDApiResponseBase{

	IDBookcase apps;
	
	public IDBookcase getApps() {
		return apps;
	}
	
	public void setApps(IDBookcase apps){
		this.apps = apps;
	}
}
