/*
 * Receives a finished request's response as a JSON string.
 */
package com.hs.networkkit;

public interface NetworkListener {
	public void onFinish_NetWork(String jsonStr);
}
