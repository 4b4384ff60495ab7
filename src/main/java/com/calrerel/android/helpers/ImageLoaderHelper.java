/*
 * Loads images by URL off the main thread on a pool of three workers, keeping each download as a
 * file in the app's cache directory, named by the URL's hash, and each decoded bitmap in a memory
 * map keyed by the URL. DisplayImage tries memory, then file, then network, and posts the bitmap
 * back on the activity's UI thread; CacheImage only downloads, and reports each result to
 * Top10Session so its load count advances. One instance is shared, and it is replaced only when
 * the application context changes.
 */
package com.calrerel.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.calrerel.android.Top10Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into views, through a file cache and a memory cache that every screen of
 * the app shares.
 */
public class ImageLoaderHelper {
	private static final String TAG = "ImageLoader";

	private static ImageLoaderHelper loader;

	private final Context context;
	private final File cacheDir;
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private int size;

	private ImageLoaderHelper(Context context) {
		this.context = context;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * The app's one loader; size is the edge in pixels that images are decoded down to.
	 */
	public static synchronized ImageLoaderHelper getImageLoaderHelper(Context context, int size) {
		// Compared by identity: the loader is rebuilt, with a new pool and an empty memory cache,
		// only when the application context object differs.
		if (loader == null || loader.context != context.getApplicationContext()) {
			loader = new ImageLoaderHelper(context.getApplicationContext());
		}
		// Set on every call, so the latest caller's size applies to all later decodes.
		loader.size = size;
		return loader;
	}

	public static File getCacheDir() {
		return loader.cacheDir;
	}

	/**
	 * Shows a cached image at once; otherwise loads it in the background and shows it if the
	 * view's tag still is the url.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// The view may have been reused for another URL by the time the bitmap
							// arrives; the tag check keeps a stale image from showing, and it also
							// means nothing shows unless the caller set the tag to url.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Downloads the image into the file cache and tells the session whether it came.
	 */
	public void CacheImage(final String url) {
		executor.execute(new Runnable() {
			public void run() {
				((Top10Session) context).addImage_downloaded(url, download(url));
			}
		});
	}

	public boolean checkImageCache(String url) {
		return memoryCache.containsKey(url) || cacheFile(url).exists();
	}

	/**
	 * Frees the images held in memory; the file cache stays.
	 */
	public void clearCache() {
		memoryCache.clear();
	}

	private File cacheFile(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private Bitmap getBitmap(String url) {
		File file = cacheFile(url);
		if (!file.exists() && !download(url)) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while both sides, divided by the doubled size, still reach size.
		// Example: a 1000x800 image with size 100 steps to 2, 4, 8 and stops at 8 (1000/16 is 62),
		// decoding to 125x100.
		while (bounds.outWidth / (options.inSampleSize * 2) >= size && bounds.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap != null) {
			// Only decoded bitmaps are kept; a failed decode is tried again from the file next
			// time.
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	private boolean download(String url) {
		File part = null;
		try {
			// A file of its own, so that two downloads of one url don't write into each other.
			part = File.createTempFile("image", ".part", cacheDir);
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			// The file gets its cache name only when the rename succeeds, so the cache name never
			// points at a half-written download.
			return part.renameTo(cacheFile(url));
		} catch (Exception e) {
			Log.e(TAG, "Failed to download " + url, e);
			if (part != null) {
				part.delete();
			}
			return false;
		}
	}
}
