/*
 * Saves and loads the app's JSON content, mapping it through one shared Jackson mapper that skips
 * unknown properties. putMobileContent writes a string to a private file named by app type, and
 * getMobileContent reads that same file back. If no written copy exists, it falls back to a
 * bundled asset under content/. saveToFile and getFromFile do the same kind of JSON save and load
 * in the cache directory. Most failures are logged and turn into null, but the two
 * getMappedContent methods let parse IOExceptions reach the caller.
 */
package com.calrerel.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.calrerel.common.model.AppContentResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ContentUtil {
	
	private static final String TAG = "IDContentUtil";
	/**
	 * Configured once in the static block below before any method can use it, and shared by every
	 * read in this class.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();
	public static final String UTF8_ENCODING = "UTF-8";
	private static final String CONTENT_FAN_FILENAME = "content-fan.json";
	private static final String CONTENT_FILENAME = "content.json";
	
	static {
		// Extra fields in the JSON are skipped instead of failing the whole read, so content with
		// properties the model lacks still maps.
		MAPPER.configure( DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false );
	}
	
	public static enum AppType { TOPTEN, FAN }

	/**
	 * FAN writes content-fan.json and any other type, null included, writes content.json, in the
	 * app's private files directory. MODE_PRIVATE replaces any earlier copy. Failures are only logged,
	 * so callers cannot tell if the write succeeded.
	 */
	public static void putMobileContent(Context context, AppType appType, String content) {
		
		String content_filename = null;
		if (appType == AppType.FAN) {
			content_filename = CONTENT_FAN_FILENAME;
		} else {
			content_filename = CONTENT_FILENAME;
		}
		try {
			FileOutputStream fout = context.openFileOutput(content_filename, Context.MODE_PRIVATE);
			BufferedOutputStream out = new BufferedOutputStream(fout);
			// A null content throws here and is caught below, so nothing is written and only a log
			// line shows it.
			byte[] data = content.getBytes(UTF8_ENCODING);
			out.write(data, 0, data.length);
			out.flush();
			out.close();
			fout.close();
		} catch (Exception e) {
			Log.e(TAG, "Failed to save content to file: "+ content_filename, e);
		}
	}
	
	/**
	 * @deprecated - Please pass the app type.
	 */
	@Deprecated
	public static AppContentResponse getMobileContent(Context context) {
		return getMobileContent(context, AppType.TOPTEN);
	}
	
	/**
	 * Uses the same app type to file name rule as putMobileContent, so it reads back what was
	 * written. Returns null when neither the file nor the asset opens, or when parsing fails; in
	 * that case the error is logged and populateDataFields is not called.
	 */
	public static AppContentResponse getMobileContent(Context context, AppType appType) {

		String content_filename = null;
		if (appType == AppType.FAN) {
			content_filename = CONTENT_FAN_FILENAME;
		} else {
			content_filename = CONTENT_FILENAME;
		}
		AppContentResponse ret = null;
		try {
			ret = ContentUtil.getMappedContent(context, content_filename, AppContentResponse.class);
			if (ret != null) {
				ret.populateDataFields();
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to open content file: "+ content_filename, e);
		}
		return ret;
	}

	/**
	 * Tries the private files directory first and the bundled asset second. Returns null only when
	 * neither stream opens; a parse error is thrown to the caller.
	 */
	public static <T> T getMappedContent(Context context, String filename, Class<T> valueType) throws IOException {
		InputStream iStream = null;
		iStream = ContentUtil.getRawNetworkContent(context, filename);
		if(iStream == null) // no downloaded content, load from assets
			iStream = ContentUtil.getRawAssetContent(context, filename);
		T content = null;
		if (iStream != null) {
			content = MAPPER.readValue(iStream, valueType);
		}
		return content;
	}
	
	public enum LocationType { 
		NETWORK, STATIC
	}
	
	/**
	 * Unlike the typed overload there is no fallback: NETWORK reads only the private file and
	 * STATIC reads only the asset. The result is an untyped map.
	 */
	public static Map getMappedContent(Context context, LocationType locationType, String filename) throws IOException {
		InputStream iStream = null;
		if(locationType == LocationType.NETWORK)
			iStream = ContentUtil.getRawNetworkContent(context, filename);
		else iStream = ContentUtil.getRawAssetContent(context, filename);
		
		Map content = null;
		if (iStream != null) {
			content = MAPPER.readValue(iStream, HashMap.class);
		}
		return content;
	}

	/**
	 * Asset names are prefixed with content/, so the file name passed in must be the bare name. A
	 * missing asset is logged and gives null.
	 */
	public static InputStream getRawAssetContent(Context context, String filename) {

		Resources resources = context.getResources();
		AssetManager assetManager = resources.getAssets();
		InputStream iStream = null;
		try {
			iStream = assetManager.open("content/"+ filename);
		} catch (IOException e) {
			Log.e(TAG, "Failed to open content file: "+ filename, e);
		}
		return iStream;
	}
	
	/**
	 * Reads from the private files directory, where putMobileContent writes. A missing file is the
	 * normal case, so it returns null without logging.
	 */
	public static InputStream getRawNetworkContent(Context context, String filename) {

		InputStream iStream = null;
		try {
			iStream = context.openFileInput(filename);
		} catch (FileNotFoundException e) { }
		return iStream;
	}
	
	/**
	 * Checks the cache directory, so it matches saveToFile and getFromFile, not putMobileContent.
	 */
	public static boolean doesFileExist(Context context, String filename) {
        File cacheDir = context.getCacheDir();
    	File file = new File(cacheDir, filename);
    	return file.exists();
	}
	
	/**
	 * Replaces any earlier file of that name in the cache directory; failures are printed, not
	 * rethrown.
	 */
	public static void saveToFile(Context context, String filename, String content) {
		
		try {
	        File cacheDir = context.getCacheDir();
	        if (!cacheDir.exists()) {
	            cacheDir.mkdirs();
	        }
	        File file = new File(cacheDir, filename);
	        OutputStream os = new FileOutputStream(file);
	        BufferedOutputStream out = new BufferedOutputStream(os);
	        byte[] data = content.getBytes(UTF8_ENCODING);
	        out.write(data, 0, data.length);
	        out.flush();
	        out.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file or bad JSON is caught and logged at debug level, and the method returns null.
	 */
	public static <T> T getFromFile(Context context, String filename, Class<T> valueType) {
		
		try {
	        File cacheDir = context.getCacheDir();
	        if (!cacheDir.exists()) {
	            cacheDir.mkdirs();
	        }
	        File file = new File(cacheDir, filename);
	        InputStream fis = new FileInputStream(file);
	        if (fis != null) {
	            return MAPPER.readValue(fis, valueType);
	        }
		} catch (Exception e) {
			Log.d(TAG, "Error fetching content from file: " + filename, e);
		}
		return null;
	}
}
