/*
 * Stand-in for the Baidu push service, which can't be had here: it logs the registration.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d("PushManager", "startWork " + context.getPackageName() + " type " + loginType
				+ " key " + apiKey);
	}
}
