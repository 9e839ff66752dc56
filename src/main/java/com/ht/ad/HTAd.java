/*
 * Wraps an analytics SDK, remote configuration and a set of interstitial ad slots behind static
 * calls for one activity. initAd must run first: it stores the activity, starts analytics, reads a
 * remote flag string into a bit mask, and creates and preloads an ad only for each slot whose unit
 * id is non-empty and whose bit is set. showAd later checks the same bit and displays that slot's
 * ad through a handler. The rating helpers use the stored activity to show a dialog and then open
 * the Play Store page, or a browser when the store app is unavailable.
 */
package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;

public class HTAd {
	/**
	 * When true, turns on SDK debug logging and makes showAd first show a dialog naming the slot
	 * index.
	 */
	public static boolean IS_AD_DEBUG = false;

	public static final int AD_INDEX_GAME_START = 0;
	public static final int AD_INDEX_GAME_PAUSE = 1;
	public static final int AD_INDEX_GAME_PASSLEVEL = 2;
	public static final int AD_INDEX_GAME_CUSTOM = 3;
	public static final int AD_INDEX_GAME_EXIT = 4;

	public static Activity htactivity;
	/**
	 * Holds one slot for each entry of UNIT_IDS, indexed by the AD_INDEX constants; a disabled
	 * slot stays null.
	 */
	private static AdInterstitial adInterstitialList[];

	private static String[] UNIT_IDS = {
			"YOUR_AD_UNIT_ID_1",
			"YOUR_AD_UNIT_ID_2",
			"YOUR_AD_UNIT_ID_3",
			"YOUR_AD_UNIT_ID_4",
			"YOUR_AD_UNIT_ID_5" };

	private HTAd() {
	}

	/**
	 * Created when the class loads, so it posts to the looper of the thread that first touches
	 * HTAd, and that thread needs a looper.
	 */
	private static Handler handler = new Handler();

	private static void initUmSdk(Activity context) {
		if (IS_AD_DEBUG) {
			// 调试模式
			MobclickAgent.setDebugMode(true);
		}

		MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context,
				UM_APPID, UM_CHANNEL));

		UMGameAgent.init(context);

		if (IS_AD_DEBUG) {
			OnlineConfigAgent.getInstance().setDebugMode(true);
		}
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
		OnlineConfigAgent.getInstance().updateOnlineConfig(context, UM_APPID,
				UM_CHANNEL);

		loadOnLineFlag();
	}

	private static final String UM_APPID = "YOUR_UMENG_APP_KEY";
	private static final String UM_CHANNEL = "10000";

	public static String getChanelID() {
		return UM_CHANNEL;
	}

	// 用于在线参数
	private static int smswbFlag = 0;

	/**
	 * Holds one digit per ad slot, in AD_INDEX order; five ones enable all five slots when no
	 * remote value is set.
	 */
	private static String defaultFlag = "11111";

	// 加载在线标记
	private static void loadOnLineFlag() {
		String FlagStr = defaultFlag;

		String FlagStrGlobal = OnlineConfigAgent.getInstance()
				.getConfigParams(htactivity, "chargemode");
		// An empty value means the parameter is absent, so the default is kept; a channel-specific
		// value, checked next, overrides the global one.
		if (!"".equals(FlagStrGlobal)) {
			FlagStr = FlagStrGlobal;
		}

		String FlagStrChanel = OnlineConfigAgent.getInstance().getConfigParams(
				htactivity, "chargemode_" + getChanelID());
		if (!"".equals(FlagStrChanel)) {
			FlagStr = FlagStrChanel;
		}

		// Digit i sets bit i, so "10100" sets bits 0 and 2 and enables only the start and
		// pass-level slots. A non-digit character makes parseInt throw, and bits are only ever
		// added, never cleared.
		for (int i = 0; i < FlagStr.length(); i++) {
			int number = Integer.parseInt(FlagStr.charAt(i) + "");
			if (number == 1) {
				smswbFlag |= (1 << i);
			}
		}
	}

	// 检测一个计费点是否激活
	private static boolean checkSmsFlag(int adIndex) {
		// For example, adIndex 2 tests mask value 4 (binary 100).
		int flag = (1 << adIndex);
		return (smswbFlag & flag) != 0;
	}

	public static void initAd(Activity context) {
		htactivity = context;

		initUmSdk(context);

		adInterstitialList = new AdInterstitial[UNIT_IDS.length];

		for (int i = 0; i < UNIT_IDS.length; i++) {
			// Skipped slots stay null so that showAd can test for them before showing.
			if (UNIT_IDS[i].equals("") || !checkSmsFlag(i)) {
				adInterstitialList[i] = null;
			} else {
				adInterstitialList[i] = new AdInterstitial();

				adInterstitialList[i].initInterstitialAd(context, UNIT_IDS[i]);
				adInterstitialList[i].loadIntersitialAd();
			}
		}
	}

	public static String testDeviceId = "YOUR_TEST_DEVICE_ID";

	public static void showAd(final int adIndex) {
		if (checkSmsFlag(adIndex)) {
			if (IS_AD_DEBUG) {
				AdInterstitial
						.showInterstitialDlg("ID " + adIndex);
			}

			// The bit test runs on the caller's thread, but the show call runs on the handler's
			// thread; a slot that is enabled but has no unit id is null and is silently skipped.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (adInterstitialList[adIndex] != null) {
						adInterstitialList[adIndex].showIntersitialAd();
					}
				}
			});
		}
	}

	public static void onPause(Context context) {
		UMGameAgent.onPause(context);
	}

	public static void onResume(Context context) {
		UMGameAgent.onResume(context);
	}

	public static void onDestroy(Context context) {
	}

	public static boolean showRateOnce = false;

	public static boolean showRateDialog() {
		// Becomes true only when the user taps Yes, so tapping No lets the dialog appear again on
		// the next call.
		if (showRateOnce) {
			return false;
		}

		new AlertDialog.Builder(htactivity)
				.setMessage("If you like and give us 5 stars! We will do better!")
				.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								rateUs();

							}
						}).show();

		// True means the dialog was shown, not that the user chose to rate.
		return true;
	}

	public static void rateUs() {
		showRateOnce = true;

		Intent i = new Intent(Intent.ACTION_VIEW);

		String storeUrl = "https://play.google.com/store/apps/details?id="
				+ htactivity.getPackageName();

		// If Google Play store app can be run, to open.
		if (hasPlayStore()) {
			launchPlayStore(htactivity, storeUrl, i);
		} else {
			// Open link by default browser
			launchBrowser(htactivity, storeUrl, i);
		}
	}

	/**
	 * Is Play store installed
	 * 
	 * @return true if the Play store app is enabled
	 */
	public static boolean hasPlayStore() {
		return hasApp("com.android.vending");
	}

	/**
	 * Is the specified PackageName app exists
	 * 
	 * @param packageName
	 * @return true if the app is in its default or enabled state
	 */
	public static boolean hasApp(String packageName) {
		boolean isExist = false;
		try {
			// Throws for an unknown package name, and the catch turns that into false.
			int enabledSetting = htactivity.getPackageManager()
					.getApplicationEnabledSetting(packageName);

			if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					|| enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
				isExist = true;
			}

		} catch (Exception e) {
			isExist = false;
		}
		return isExist;
	}

	/**
	 * Use Google Play to open
	 * 
	 * @param context
	 * @param storeUrl
	 * @param i
	 */
	private static void launchPlayStore(Context context,
			String storeUrl, Intent i) {
		String marketUrl = storeUrl
				.replace("https://play.google.com/store/apps/details?id=",
						"market://details?id=");
		i.setPackage("com.android.vending");
		i.setData(Uri.parse(marketUrl));
		launchApp(context, i);

	}

	/**
	 * Open with the specified package name application
	 * 
	 * @param context
	 * @param i
	 */
	private static void launchApp(Context context, Intent i) {
		try {
			// NEW_TASK lets the launch work from a non-activity context; any failure, such as no
			// app handling the intent, is only printed.
			i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * By default browser to open
	 * 
	 * @param context
	 * @param url
	 * @param i
	 */
	private static void launchBrowser(Context context, String url,
			Intent i) {
		i.setData(Uri.parse(url));

		// Runs before setPackage, so the query still sees every activity that can open the URL.
		String pn = getDefaultBrowserPackageName(context, i);
		if (pn != null) {
			i.setPackage(pn);
		}
		launchApp(context, i);
	}

	private static String getDefaultBrowserPackageName(Context context,
			Intent intent) {
		PackageManager pm = context.getPackageManager();
		String packageName = null;
		List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);

		if (resInfos.size() > 0) {

			// Takes the first match from the package manager, which need not be the user's chosen
			// default; with no match the intent stays implicit and the system picks.
			ResolveInfo resInfo = resInfos.get(0);
			packageName = resInfo.activityInfo.packageName;
		}

		return packageName;
	}

}
