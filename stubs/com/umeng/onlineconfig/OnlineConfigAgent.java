// Stand-in for the online-config service (not the real SDK and no server): values are read from
// this device's own setting, the app's shared preferences "online_config".
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
	public static final String PREFS = "online_config";
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
	private boolean debug;

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void setDebugMode(boolean debug) {
		this.debug = debug;
	}

	/** There is no server to ask: the values already set on this device stay. */
	public void updateOnlineConfig(Context context) {
		if (debug) {
			Log.d("OnlineConfigAgent", "update");
		}
	}

	public void updateOnlineConfig(Context context, String appKey, String channel) {
		updateOnlineConfig(context);
	}

	/** The value set for key, or "" when it is not set. */
	public String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
