/*
 * Receiver subclass whose only setup is giving the base class a sender address.
 */
package com.miralix.bestcasinogames;

import android.util.Log;

import com.calrerel.android.c2dm.C2DMCommonReceiver;

public class C2DMReceiver extends C2DMCommonReceiver {

	public C2DMReceiver()
	{
		// Java requires this first; passes the fixed sender account upward.
		super("c2dm-sender@mail.example");
		
		Log.v(TAG, "Created C2DMReceiver");
	}
}
