package com.ht.lollipop;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ht.ad.HTAd;
import com.miratec.game.EnginePop;
import com.miratec.game.MusicSound;
import com.miratec.game.MyCanvas;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as Android does and plays it by frames and touches in 480x800 game pixels. */
@RunWith(MIDletRunner.class)
public abstract class GameTest {
	protected ActivityController<MyMIDlet> controller;
	protected MyMIDlet activity;

	@Before
	public void launch() throws Exception {
		// The game keeps its state in statics, which outlive one test's app as they outlive an activity.
		MyCanvas.isRunning = true;
		MyCanvas.mapInfo = new int[80];
		MyCanvas.mapInfo[0] = 1;
		EnginePop.hightLevel = EnginePop.hightScore = EnginePop.curLevel = 0;
		MusicSound.isSoundOn = true;
		HTAd.showRateOnce = false;
		setStatic(HTAd.class, "smswbFlag", 0);
		setStatic(MusicSound.class, "soundPool", null);
		beforeStart();
		controller = Robolectric.buildActivity(MyMIDlet.class).setup();
		activity = controller.get();
		frames(2);
	}

	/** Runs before the app starts, for a test's own settings. */
	protected void beforeStart() {
	}

	@After
	public void close() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** At least n frames of the game. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			MyMIDlet.myGame.repaint();
			idle();
		}
	}

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		float sx = (x * Canvas.screenWidth + 479) / 480f, sy = (y * Canvas.screenHeight + 799) / 800f;
		MyMIDlet.myGame.dispatchTouchEvent(MotionEvent.obtain(now, now, action, sx, sy, 0));
	}

	/** A tap at a game point, then a frame. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** The showing dialog with that message, or null. */
	protected static AlertDialog shown(String message) {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	protected static void closeDialogs() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
	}

	protected static boolean light(int argb) {
		return (argb >> 16 & 0xFF) + (argb >> 8 & 0xFF) + (argb & 0xFF) > 3 * 0x90;
	}

	/** The pixel the player sees at a game point. */
	protected int pixel(int x, int y) {
		Bitmap shot = Bitmap.createBitmap(Canvas.screenWidth, Canvas.screenHeight, Bitmap.Config.ARGB_8888);
		MyMIDlet.myGame.draw(new android.graphics.Canvas(shot));
		return shot.getPixel(x * Canvas.screenWidth / 480, y * Canvas.screenHeight / 800);
	}
}
