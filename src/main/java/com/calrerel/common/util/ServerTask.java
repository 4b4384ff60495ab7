/*
 * Base for a unit of work handed to a thread or executor. run times the subclass's runTask and
 * logs the elapsed milliseconds, using toString as the log tag. Subclasses reach the context,
 * request parameters and listener given to the constructor through the getters.
 */
package com.calrerel.common.util;

import android.content.Context;
import android.util.Log;

import com.calrerel.common.listeners.ResponseListener;

import java.util.Map;

public abstract class ServerTask implements Runnable {

	private Context context;
	private Map<String, String> reqParams;
	private ResponseListener listener;
	
	public ServerTask(Context context, Map<String, String> reqParams, ResponseListener listener) {
		this.context = context;
		this.reqParams = reqParams;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		
		long startTime = System.currentTimeMillis();
		runTask();
		long endTime = System.currentTimeMillis();
		Log.v(toString(), "Total execution time: "+ (endTime - startTime) +" ms");
	}
	
	public Context getContext() {
		return context;
	}
	
	public Map<String, String> getReqParams() {
		return reqParams;
	}
	
	public ResponseListener getResponseListener() {
		return listener;
	}
	
	public abstract void runTask();
	
	/**
	 * Abstract so that each subclass must supply the tag run logs under.
	 */
	@Override
	public abstract String toString();
}
