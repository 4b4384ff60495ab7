/*
 * Callback contract for server tasks: one success method takes the response text, and three
 * failure methods each take one exception kind.
 */
package com.calrerel.common.listeners;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface ResponseListener {
	public void onComplete(String response);
	public void onFileNotFoundException(FileNotFoundException e);
	public void onIOException(IOException e);
	public void onException(Exception e);
}
