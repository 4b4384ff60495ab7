/*
 * Downloads a file from a URL into the application's private files area, then asks the system to
 * install it as an Android package. It can also open the system uninstall screen for a given
 * package name. All work runs on the calling thread, and the outcome is reported through toasts
 * and a boolean.
 */
package com.calrerel.android.helpers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadHelper extends Application {
	static public String TAG = "DownloadHelper";

	/**
	 * True only means the uninstall intent was started, not that the package was removed.
	 */
	public boolean remove(String packagename) {
		boolean rc = false;
		try {
			Uri packageURI = Uri.parse("package:" + packagename);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// NEW_TASK is needed because the activity is started from an application context
			// rather than from an activity.
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstallIntent);
			rc = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public boolean download(String fileName, String fileUrl, Context context) {
		boolean rc = false;
		File realFilePath = null;

		try {

			URL url = new URL(fileUrl);

			InputStream input = new BufferedInputStream(url.openStream());

			OutputStream output = this.openFileOutput(fileName, MODE_WORLD_READABLE);

			byte data[] = new byte[1024];
			long total = 0;
			int count;

			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((count = input.read(data)) != -1) {
				total += count;

				output.write(data, 0, count);
			}

			// Resolves where the saved file lives through the passed context, so the install
			// intent can point at it.
			realFilePath = context.getFileStreamPath(fileName);

			output.flush();

			// closing streams
			output.close();
			input.close();
			rc = true;
			Toast.makeText(context.getApplicationContext(), "downloaded", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			rc = false;
			Toast.makeText(context.getApplicationContext(), "download failed", Toast.LENGTH_SHORT).show();
		}
		// Installation is attempted only after a successful download; the method returns true only
		// if both the download and starting the installer succeeded.
		if (rc) {
			Log.v(TAG, "installing");

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(realFilePath), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				rc = true;
			} catch (Exception e) {
				Toast.makeText(this.getApplicationContext(), "install failed", Toast.LENGTH_SHORT).show();
				rc = false;
				e.printStackTrace();
			}

		}
		return rc;
	}
}
