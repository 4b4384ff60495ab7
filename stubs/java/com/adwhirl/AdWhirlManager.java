// Stand-in for the AdWhirl SDK's AdWhirlManager: only keeps the config timeout.
package com.adwhirl;

public class AdWhirlManager {

	private static long configExpireTimeout = 1800000;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}
}
