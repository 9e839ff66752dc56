// Stand-in for the analytics service (not the real SDK and no server): it only logs what it is told.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static class UMAnalyticsConfig {
		final String appKey;
		final String channel;

		public UMAnalyticsConfig(Context context, String appKey, String channel) {
			this.appKey = appKey;
			this.channel = channel;
		}
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void startWithConfigure(UMAnalyticsConfig config) {
		Log.d(TAG, "start " + config.appKey + " " + config.channel);
	}
}
