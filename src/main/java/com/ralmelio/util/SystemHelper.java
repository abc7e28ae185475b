/*
 * Answers network questions from the active NetworkInfo that activeNetwork finds; a missing
 * ConnectivityManager counts as no network.
 */
package com.ralmelio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemHelper {

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network can be active but not yet connected, so both checks are needed.
		return info != null && info.isConnected();
	}

	/** The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), -1 when none. */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Unlike isConnected, this gives a type for an active network even while it is still
		// connecting.
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
