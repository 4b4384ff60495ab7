/*
 * Shows a one-button alert with the app icon on the given Activity. When doFinish is true, the
 * Activity is finished whether the alert closes by its button, by a dismiss or by a cancel.
 * Otherwise, closing the alert leaves the Activity running.
 */
package com.calrerel.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calrerel.android.R;

/**
 * Helper for showing alert dialogs on an Activity
 */
public class AppAlertDialog {
    
    /**
     * Show an alert Dialog on the Activity
     * @param activity The calling Activity
     * @param title The title of the Dialog
     * @param message The message of the Dialog
     * @param buttonText The text of the OK button
     * @param doFinish Whether to finish the Activity when the Dialog is closed
     */
    public static void showAlertDialog(final Activity activity, String title, String message, String buttonText, final boolean doFinish) {

        // The dialog is built empty and filled through setters rather than builder calls.
        AlertDialog alert = new AlertDialog.Builder(activity).create();

        alert.setTitle(title);                                     
        alert.setMessage(message);                 
        alert.setButton(buttonText, new DialogInterface.OnClickListener() {  
             public void onClick(DialogInterface dialog, int which) { 
                 if (doFinish) activity.finish();
             } 
        });

        // Dismiss and cancel also finish the Activity, so the back key or a touch outside the
        // alert ends the screen just as the button does.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (doFinish) activity.finish();
            }
        });

        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (doFinish) activity.finish();
            }
        });
        
        alert.setIcon(R.drawable.icon);
        alert.show();
    }
    
}
