/*
 * A queued request: run does the network work and may throw, and timeoutCallback reports a request
 * that could not run.
 */
package com.hs.networkkit;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface MockRunnable {

	public void run() throws ClientProtocolException, JSONException, IOException;

	public void timeoutCallback();

}
