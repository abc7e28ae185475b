/*
 * Exposes what a request needs: the protocol, auth key, Android context, listener set and one
 * HttpClient.
 */
package com.hs.networkkit;

import android.content.Context;

import java.util.Set;

import org.apache.http.client.HttpClient;

public interface IIMCore {
	public IProtocol getProtocol();

	public String getAuthKey();

	public Context getContext();

	public Set<NetworkListener> getListeners(NetworkListener listener);

	public HttpClient getHttpClient();
}
