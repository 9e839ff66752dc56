package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miratec.game.MyCanvas;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTest {
	@Test
	public void launchReachesTheMainMenuWithItsButtonsAndTheStartAd() {
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
		assertEquals("Ad YOUR_AD_UNIT_ID_1", dialog());
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").size() > 0);
		closeDialogs();
		frames(1);
		// Play's light button, then the dark menu background beside it
		assertTrue(light(pixel(180, 330)));
		assertTrue(!light(pixel(20, 342)));
	}
}
