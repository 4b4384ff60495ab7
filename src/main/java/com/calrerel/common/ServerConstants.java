/*
 * Holds the server API base address as a shared string constant.
 */
package com.calrerel.common;

public class ServerConstants {
	
	public final static String SERVER_URL = "http://www.studio.example/api/";
}
