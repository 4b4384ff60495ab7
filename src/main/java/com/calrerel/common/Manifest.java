/*
 * Exposes one permission name string as Manifest.permission.C2D_MESSAGE.
 */
package com.calrerel.common;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "com.example.sampleapp.permission.C2D_MESSAGE";
	}
}
