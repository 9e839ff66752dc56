// Stand-in for the analytics service (not the real SDK and no server): it only logs what it is told.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";

	public static void init(Context context) {
		Log.d(TAG, "init");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume");
	}
}
