/*
 * Receives C2DM push events. On registration it stores the new registration id in the application
 * Session and sends it to the server through a PushRegistrationTask run by ServerHelper.
 * Unregistration, errors and incoming messages are only logged. The no-argument constructor
 * registers with the EMAIL constant as the sender account.
 */
package com.calrerel.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.calrerel.android.tasks.PushRegistrationTask;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.session.Session;

import java.io.IOException;
import java.util.HashMap;

public class C2DMReceiver extends C2DMBaseReceiver {
  private static final String TAG = C2DMReceiver.class.getSimpleName();

  public static final String EMAIL = "push-sender@mail.example";

  
  public C2DMReceiver() {
    super(EMAIL);
    Log.v(TAG, "C2DMReceiver constructor");
  }

  public C2DMReceiver(String sender) {
    super(sender);
  }

  @Override
  public void onRegistered(Context context, String registrationId)
      throws IOException {
    Log.d(TAG, "successfully registered with C2DM server; registrationId: " + registrationId);
    
    // The application context must be the app's Session class; otherwise the cast throws.
    final Session session = (Session)getApplicationContext();
    session.set_C2DM_registrationId( registrationId );
    
    final ServerHelper server_helper = new ServerHelper(session);
    // The task gets an empty parameter map, and the listener ignores the server's reply.
    server_helper.execute(new PushRegistrationTask(context, new HashMap<String, String>(), registrationId, new PushRegistrationListener()));
  }

  @Override
  public void onUnregistered(Context context) {
    Log.d(TAG, "successfully unregistered with C2DM server");
  }

  @Override
  public void onError(Context context, String errorId) {
    Log.e(TAG, "error with C2DM receiver: " + errorId);
    // Each known error code is matched, but none of them triggers any action beyond the log line
    // above.
    if ("ACCOUNT_MISSING".equals(errorId)) {
      // There are no Google accounts on the device.
    } else if ("AUTHENTICATION_FAILED".equals(errorId)) {
      // The credentials of the Google account are wrong.
    } else if ("TOO_MANY_REGISTRATIONS".equals(errorId)) {
      // Too many registrations for the same user account.
    } else if ("INVALID_SENDER".equals(errorId)) {
      // The sender account is not accepted by the C2DM service.
    } else if ("PHONE_REGISTRATION_ERROR".equals(errorId)) {
      // The phone could not be registered.
    }
  }
  
  @Override
  protected void onMessage(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras != null) {
      // Only the message extra is read, and intents without extras are ignored.
      String message = extras.getString("message");
      Log.i(TAG, "received message: " + message);
    }
  }
  
  private class PushRegistrationListener extends BaseResponseListener {
    @Override
    public void onComplete( String response ) {
    }
  }
}
