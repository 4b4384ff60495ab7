/*
 * Robolectric shadow whose stopMethodTracing calls ShadowDebug's version and discards any
 * RuntimeException it throws, so app code that stops tracing carries on.
 */
package com.calrerel;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/**
 * The host's Debug (robolectric.properties): as on a device, stopping a method trace that was
 * never started does nothing, where Robolectric's own throws.
 */
@Implements(Debug.class)
public class DeviceDebug extends ShadowDebug {

	@Implementation
	protected static void stopMethodTracing() {
		try {
			ShadowDebug.stopMethodTracing();
		} catch (RuntimeException notStarted) {
			// no trace was running
		}
	}
}
