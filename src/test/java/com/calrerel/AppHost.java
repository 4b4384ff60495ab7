/*
 * Shared helpers for the Robolectric tests and Start. server() must run first in each test;
 * launch() and settle() drive activities until the session's two executors are idle, nextStarted()
 * pops recorded activity starts, and awaitEvent() polls StandInServer for analytics records
 * carrying this device's id.
 */
package com.calrerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.calrerel.common.session.Session;
import com.calrerel.standin.StandInServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;


/**
 * The host's part for the tests and the start: the stand-in server behind the JDK's proxy
 * setting, a device with an id and a Wi-Fi connection, and running the app's background work
 * until it is quiet.
 */
public class AppHost {

	/**
	 * Lives for the whole JVM; awaitEvent reads it directly, so server() must have run first.
	 */
	private static StandInServer server;

	/**
	 * Starts the stand-in server once and points every http:// request at it.
	 */
	public static synchronized StandInServer server() throws IOException {
		if (server == null) {
			server = StandInServer.start(0);
			// Only the http.* properties are set, so HTTPS requests do not go through the server;
			// the port is whatever server.port() reports after start(0).
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		Application app = RuntimeEnvironment.getApplication();
		// Done on every call, outside the null check, because each Robolectric test gets a new
		// application; the hash code usually makes the id differ between tests, so awaitEvent
		// ignores events left by earlier ones.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + app.hashCode());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Robolectric's networks have no type names; a device's are "WIFI" and "MOBILE".
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		return server;
	}

	public static <T extends Activity> T launch(Class<T> activity) {
		return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return started;
	}

	/**
	 * Runs the main looper until the session's pools have had nothing to do for half a second,
	 * for at most 15 s.
	 */
	public static void settle() {
		Session session = (Session) RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + 15000;
		// Exits after five quiet checks in a row, about 0.5 s at 100 ms each, or at the 15 s
		// deadline; any busy check resets the count to zero.
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end;) {
			// The looper runs first so callbacks left by background work can submit new tasks
			// before the pools are checked.
			ShadowLooper.idleMainLooper();
			boolean busy = busy(session.getThreadPoolExecutor()) || busy(session.getNowThreadPoolExecutor());
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		ShadowLooper.idleMainLooper();
	}

	private static boolean busy(ThreadPoolExecutor pool) {
		// A shut-down pool counts as idle even if tasks are still queued.
		return !pool.isShutdown() && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}

	/**
	 * The first analytics record the stand-in server got from this device with field key set to
	 * value, waiting for it up to 5 s; null when none came.
	 */
	public static Map<String, String> awaitEvent(String key, String value) throws InterruptedException {
		String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
		// 50 rounds of 100 ms make the 5 s limit; each round rescans every event, so the earliest
		// match wins.
		for (int i = 0; i < 50; i++) {
			for (Map<String, String> event : server.events()) {
				if (value.equals(event.get(key)) && device.equals(event.get("did"))) {
					return event;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * The next activity the app asked the platform to start, or null.
	 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
