/*
 * Prepares the host and native graphics on the main thread, then loops: launch an activity,
 * collect the visible texts of its window and of any showing dialog, draw the window to a PNG, and
 * take the next start aimed at the app's own package.
 */
package com.calrerel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: mvn -q test -Dtest=Start -Dactivity=<launcher class> [-Dqualifiers=w1280dp-h800dp].
 * Launches the activity, then each one it asks the platform to start (a few steps at most); prints
 * each screen's texts and saves it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Set before any activity is built, so every launched screen uses these resource
		// qualifiers.
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		AppHost.server();
		// Native graphics loads its classes only when first used on the main thread; the app's image threads would abort the VM.
		Bitmap warm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		warm.copyPixelsToBuffer(ByteBuffer.allocate(warm.getByteCount()));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		warm.compress(Bitmap.CompressFormat.PNG, 100, png);
		BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		String name = System.getProperty("activity", "com.calrerel.common.activities.AnonymousLogin");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), name);
		File screens = new File("target/screens");
		screens.mkdirs();
		// Four screens at most, e.g. A starts B starts C starts D; the loop also stops as soon as
		// no own-package start is queued.
		for (int n = 1; intent != null && n <= 4; n++) {
			// The class is loaded from the component name, so the target must be on the test
			// classpath and be an Activity, or this throws.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = AppHost.launch(type, intent);
			View root = activity.getWindow().getDecorView();
			List<String> texts = new ArrayList<String>();
			texts(root, texts);
			// Only the latest dialog is read, and only while it is still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				texts(dialog.getWindow().getDecorView(), texts);
			}
			// Named by step and simple class name, e.g. 2-Home.png.
			File file = new File(screens, n + "-" + type.getSimpleName() + ".png");
			save(root, file);
			System.out.println("== " + n + ". " + type.getName() + (activity.isFinishing() ? " (finished)" : "") + " -> " + file);
			for (String text : texts) {
				System.out.println("   " + text);
			}
			intent = nextOwnActivity();
		}
		System.out.flush();
	}

	/**
	 * Drains the recorded starts until one names a component in this app's package; implicit
	 * intents and other packages are printed and discarded, and null means the queue ran dry.
	 */
	private static Intent nextOwnActivity() {
		for (Intent next = AppHost.nextStarted(); next != null; next = AppHost.nextStarted()) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				return next;
			}
			System.out.println("   (asked the platform for " + next + ")");
		}
		return null;
	}

	/**
	 * The texts of the shown views under root, in layout order.
	 */
	private static void texts(View root, List<String> out) {
		// An invisible or gone view hides its whole subtree, so recursion stops here.
		if (root.getVisibility() != View.VISIBLE) {
			return;
		}
		if (root instanceof TextView) {
			CharSequence text = ((TextView) root).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private static void save(View root, File file) throws Exception {
		// A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so no
		// file is written for it.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
