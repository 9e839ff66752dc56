package com.ht.lollipop;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.miratec.game.MyCanvas;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Android's part, played by Robolectric, on a 480x800 screen. It launches the launcher
 * activity, runs it while the canvas's own thread repaints, taps the points given in -Dtaps
 * ("x,y x,y ..."), prints the screen it is on and saves it as a PNG (-Dshot, target/screen.png).
 * Surefire leaves it out of the tests; run it with -Dtest=StartGame.
 */
@RunWith(MIDletRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartGame {
	private static final String[] SCREENS = { "logo", "main menu", "board", "level list", "help", "about",
			"loading", "pause", "game over", "level passed" };

	@Test
	public void play() throws Exception {
		MyMIDlet activity = Robolectric.setupActivity(MyMIDlet.class);
		run(2000);
		View canvas = activity.findViewById(android.R.id.content);
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			long now = SystemClock.uptimeMillis();
			canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			System.out.println("tap " + tap);
			run(1500);
		}
		System.out.println("screen: " + (activity.isFinishing() ? "closed" : SCREENS[MyCanvas.curState]));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
		}
		Bitmap shot = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new Canvas(shot));
		String file = System.getProperty("shot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	private static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
