/*
 * Asks the system connectivity service, on each call, whether the active network is connected.
 */
package com.sj.ext;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {

	/**
	 * True while the active network is connected; needs ACCESS_NETWORK_STATE.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Null means there is no active network, so it is tested before isConnected.
		return info != null && info.isConnected();
	}
}
