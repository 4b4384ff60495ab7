/*
 * A C2DMReceiver built with a given sender; it adds only a log tag of its own.
 */
package com.calrerel.android.c2dm;

import com.calrerel.common.C2DMReceiver;

/**
 * The push receiver for apps that give their own sender account.
 */
public class C2DMCommonReceiver extends C2DMReceiver {
	protected static final String TAG = "C2DMCommonReceiver";

	public C2DMCommonReceiver(String sender) {
		super(sender);
	}
}
