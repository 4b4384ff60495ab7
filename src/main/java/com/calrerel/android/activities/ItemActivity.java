/*
 * Lets the user download one fixed APK over HTTP into the app's private files directory, hand it
 * to the system package installer, and later ask the system to uninstall it by package name.
 * onCreate connects two buttons to the download and remove listeners. The download listener
 * streams the file, records its path in realFilePath, and then starts an ACTION_VIEW intent on
 * that path. The two listeners share isInstalled, which only records whether the installer or
 * uninstaller intent was launched and decides whether the remove button is visible.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.SessionStore;
import com.calrerel.android.R;
import com.calrerel.android.Top10Session;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ItemActivity extends Activity {
	
	private	static final String TAG = "Item";
	/**
	 * Static and reassigned from the application context on every onCreate.
	 */
	private static Top10Session session;
	private Button downButton;
	private Button removeButton;
	private final String FILENAME = "helloandroid.apk";
	private final String FILESPATH = "/data/data/com.calrerel/files/";
	private final String URL = "http://media.publisher.example/app/HelloB.apk";
	private final String PACKAGENAME = "com.example.helloandroid";
	private File realFilePath;
	/**
	 * Not saved in the instance state, so a recreated activity starts with the remove button
	 * hidden again.
	 */
	private boolean isInstalled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.item);
		
		session = (Top10Session) getApplicationContext();

		// Restores the stored Facebook session into the session object's Facebook instance before
		// either button can be used.
		SessionStore.restore(session.getFacebook(), this);
		
		downButton = (Button)findViewById(R.id.downloadButton);
		downButton.setOnClickListener(downloadAPK);
		
		removeButton = (Button)findViewById(R.id.removeButton);
		removeButton.setOnClickListener(removeAPK);
		// isInstalled is still false in a new instance, so the remove button always starts
		// invisible.
		removeButton.setVisibility((isInstalled)?View.VISIBLE:View.INVISIBLE);
	}

	private View.OnClickListener removeAPK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Log.v(TAG, "removing");
			try
			{
				// ACTION_DELETE identifies the app to remove through a "package:" URI built from
				// PACKAGENAME.
				Uri packageURI = Uri.parse("package:" + PACKAGENAME);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				
				startActivity(uninstallIntent);
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), "install failed", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Runs even when the uninstall could not be launched or the user cancels it, because
			// startActivity returns without waiting.
			isInstalled = false;
			removeButton.setVisibility(View.INVISIBLE);
		}
	};
	
	private View.OnClickListener downloadAPK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), "starting download", Toast.LENGTH_SHORT).show();
			try
			{
				URL url = new URL(URL); 
				InputStream input = new BufferedInputStream(url.openStream());
				// world readable so the package installer can open the downloaded file
				OutputStream output = openFileOutput(FILENAME, Context.MODE_WORLD_READABLE);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				  
				// read returns -1 only at end of stream, and only count bytes are written, so a
				// short last chunk is not padded: a 2348-byte file is written as 1024, 1024 and
				// 300 bytes.
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
				}
				
				// Resolves the absolute path of the file that openFileOutput created, so the
				// install intent can point at it.
				realFilePath = getFileStreamPath(FILENAME);
				
				output.flush();
				output.close();
				input.close();
				Toast.makeText(getApplicationContext(), "downloaded", Toast.LENGTH_SHORT).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "download failed", Toast.LENGTH_SHORT).show();
				// Returning here means the installer is never launched after a failed download.
				return;
			}

			Log.v(TAG, "installing");
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This MIME type is what routes the ACTION_VIEW intent to the package installer.
				intent.setDataAndType(Uri.fromFile(realFilePath), "application/vnd.android.package-archive");
				startActivity(intent);
				// Set as soon as the installer screen starts, before the user confirms the
				// install.
				isInstalled = true;
				removeButton.setVisibility(View.VISIBLE);
			}
			catch (Exception e)
			{
				Toast.makeText(getApplicationContext(), "install failed", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};
	
	
}
