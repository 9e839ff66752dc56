/*
 * Checks how the ad layer chooses its interstitial slots from the online_config preferences, and
 * what showing a slot puts on screen. The flags are written before the app starts. The slot list
 * is read back from HTAd through reflection, and the dialogs are checked once the main looper has
 * run.
 */
package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.ht.ad.HTAd;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends GameTest {
	private static SharedPreferences online() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE);
	}

	@Override
	protected void beforeStart() {
		// Each character flags one slot, so slots 0 and 2 should be made and the rest left null.
		online().edit().putString("chargemode", "10100").commit();
	}

	private static String slots() throws Exception {
		Object[] slots = (Object[]) getStatic(HTAd.class, "adInterstitialList");
		char[] made = new char[slots.length];
		for (int i = 0; i < slots.length; i++) {
			made[i] = slots[i] == null ? '0' : '1';
		}
		return new String(made);
	}

	@Test
	public void theOnlineFlagsChooseTheAdSlotsAndTheChannelsFlagsWin() throws Exception {
		assertEquals("10100", slots());
		closeDialogs();
		int before = ShadowDialog.getShownDialogs().size();
		// Slot 1 is null, so showing it adds no dialog.
		HTAd.showAd(1);
		idle();
		assertEquals(before, ShadowDialog.getShownDialogs().size());
		HTAd.showAd(2);
		idle();
		assertNotNull(shown("Ad YOUR_AD_UNIT_ID_3"));

		online().edit().putString("chargemode", "11111").putString("chargemode_10000", "01000").commit();
		// This is reset as launch resets it before a start, so the second initAd runs as at a
		// launch; the channel's own key, 01000, wins over 11111.
		setStatic(HTAd.class, "smswbFlag", 0);
		HTAd.initAd(activity);
		assertEquals("01000", slots());
	}

	@Test
	public void theDebugDialogNamesTheSlotFirst() {
		HTAd.IS_AD_DEBUG = true;
		try {
			HTAd.showAd(2);
			assertNotNull(shown("ID 2"));
			assertNull(shown("Ad YOUR_AD_UNIT_ID_3"));
			// The ad dialog appears only once the looper runs, after the debug dialog.
			idle();
			assertNotNull(shown("Ad YOUR_AD_UNIT_ID_3"));
		} finally {
			// The flag is restored because the static outlives this test.
			HTAd.IS_AD_DEBUG = false;
		}
	}
}
