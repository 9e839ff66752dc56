package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.miratec.game.MyCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTest {
	@Test
	public void launchReachesTheMainMenuWithItsButtonsAndTheStartAd() {
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
		assertNotNull(shown("Ad YOUR_AD_UNIT_ID_1"));
		assertFalse(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
		// Play's light button on the dark menu background
		assertTrue(light(pixel(150, 330)));
		assertFalse(light(pixel(20, 330)));
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp-mdpi")
	public void aScreenHalfTheBufferScalesTouchesBackToTheGame() {
		assertEquals(240, Canvas.screenWidth);
		assertTrue(light(pixel(150, 330)));
		long now = 0;
		// The buffer is twice the screen here, so the touch at 117,171 maps back to 234,342. That
		// is the same point the next test taps to start a game.
		MyMIDlet.myGame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 117, 171, 0));
		MyMIDlet.myGame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 117, 171, 0));
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
	}

	@Test
	public void pauseAndResumeKeepTheCanvasAndAStoppedLoopClosesTheActivity() throws Exception {
		MyCanvas canvas = MyMIDlet.myGame;
		tap(234, 342);
		controller.pause().stop();
		assertEquals("onPause", lastLog("UMGameAgent"));
		int time = MyCanvas.stateTime;
		frames(3);
		// While the activity is stopped, stateTime must not advance over three frames.
		assertEquals(time, MyCanvas.stateTime);
		controller.restart().resume();
		frames(1);
		assertEquals("onResume", lastLog("UMGameAgent"));
		assertSame(canvas, MyMIDlet.myGame);
		// The same view instance must still be the root of the content frame after the restart.
		assertSame(canvas, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);

		MyCanvas.isRunning = false;
		// This waits up to 40 × 50 ms, idling the main looper, so that the finish posted by
		// notifyDestroyed through runOnUiThread can run.
		for (int wait = 0; wait < 40 && !activity.isFinishing(); wait++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(activity.isFinishing());
		assertNull(MyMIDlet.midlet);
	}

	/**
	 * Returns the message of the newest entry under the tag. It throws if nothing was logged under
	 * that tag.
	 */
	private static String lastLog(String tag) {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	@Config(qualifiers = "zh")
	public void aChineseDeviceGetsChineseTextAndArt() {
		// The "zh" locale makes initMIDlet pick languageType 1.
		assertEquals(1, MyMIDlet.languageType);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(shown("是否退出游戏 ？"));
		// Play in the Chinese set is orange where the English one is yellow.
		assertTrue((pixel(150, 330) >> 8 & 0xFF) < 0xD8);
	}
}
