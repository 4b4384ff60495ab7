/*
 * Sends one HTTP request and returns the reply body as a UTF-8 string, blocking the calling
 * thread. The public overloads fill in the default timeout from Constants and the default base URL
 * from ServerConstants, then all go through the private request, which encodes the parameters,
 * builds the URL, adds the optional header and reads the body.
 */
package com.calrerel.common.util;

import com.calrerel.common.Constants;
import com.calrerel.common.ServerConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP requests to the studio API or to another base address.
 */
public class HTTPUtil {

	/**
	 * Header name under which a non-null secret argument is sent.
	 */
	public static final String SECRET_HEADER = "X-Shared-Secret";

	public String request(String path, Map<String, String> params, String method, String secret) throws IOException {
		return request(path, params, method, secret, Constants.CONNECTION_TIMEOUT, ServerConstants.SERVER_URL);
	}

	public String request(String path, Map<String, String> params, String method, String secret, int timeoutMs) throws IOException {
		return request(path, params, method, secret, timeoutMs, ServerConstants.SERVER_URL);
	}

	public String request(String path, Map<String, String> params, String method, String secret, String baseUrl) throws IOException {
		return request(path, params, method, secret, Constants.CONNECTION_TIMEOUT, baseUrl);
	}

	/**
	 * GET puts the parameters in the query, POST in a form body. An HTTP error status throws; a
	 * 404 throws FileNotFoundException.
	 */
	private String request(String path, Map<String, String> params, String method, String secret, int timeoutMs, String baseUrl) throws IOException {
		String url = baseUrl + path;
		String data = encode(params);
		boolean post = "POST".equalsIgnoreCase(method);
		if (!post && data.length() > 0) {
			// Example: base plus path ending in /deals with q set to a b gives /deals?q=a+b; a URL
			// that already holds a ? gets &q=a+b instead.
			url += (url.indexOf('?') > -1 ? "&" : "?") + data;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			// Any method other than POST, in any letter case, is sent as GET.
			connection.setRequestMethod(post ? "POST" : "GET");
			if (secret != null) {
				connection.setRequestProperty(SECRET_HEADER, secret);
			}
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws FileNotFoundException on 404 and IOException on other errors.
			return read(connection.getInputStream());
		} finally {
			// disconnect runs even when the request throws, releasing the connection.
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value drops the whole pair, key included; pair order follows the map's
				// iteration.
				if (entry.getValue() == null) continue;
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		// Decoding once at the end keeps a multi-byte character that was split across two reads
		// intact.
		return out.toString("UTF-8");
	}
}
