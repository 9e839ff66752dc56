package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stands in for an ad network's interstitial, since none is named or served here: a loaded ad is
 * shown as a plain dialog that names its unit, and the next one is loaded after it.
 */
public class AdInterstitial {
	private Activity activity;
	private String unitId;
	private boolean loaded;

	public void initInterstitialAd(Activity activity, String unitId) {
		this.activity = activity;
		this.unitId = unitId;
	}

	public void loadIntersitialAd() {
		loaded = true;
	}

	public void showIntersitialAd() {
		if (!loaded) {
			return;
		}
		loaded = false;
		showDialog(activity, "Ad " + unitId);
		loadIntersitialAd();
	}

	public static void showInterstitialDlg(String text) {
		showDialog(HTAd.htactivity, text);
	}

	private static void showDialog(Activity activity, String text) {
		new AlertDialog.Builder(activity).setMessage(text).setPositiveButton("Close", null).show();
	}
}
