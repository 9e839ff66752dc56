/*
 * Drives the main menu by tapping its buttons, which stand 50 game pixels apart: Play at y 342,
 * then Continue, More and Exit below it. Each test checks the state, level, sound or dialogs the
 * button leads to.
 */
package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.miratec.game.EnginePop;
import com.miratec.game.MusicSound;
import com.miratec.game.MyCanvas;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void playStartsLevelOne() {
		// A non-zero level shows that Play resets it.
		EnginePop.curLevel = 5;
		tap(234, 342);
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		assertEquals(0, EnginePop.curLevel);
	}

	@Test
	public void aPressReleasedOffItsButtonDoesNothing() {
		touch(MotionEvent.ACTION_DOWN, 234, 342);
		// The release is over Continue, 50 pixels below. MenuItem.pointReleased only reports an
		// item that was both pressed and released over, so neither button acts.
		touch(MotionEvent.ACTION_UP, 234, 392);
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
	}

	@Test
	public void continueStartsTheHighestLevelReached() {
		EnginePop.hightLevel = 4;
		tap(234, 392);
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		assertEquals(4, EnginePop.curLevel);
	}

	@Test
	public void moreShowsAdSlotThree() {
		closeDialogs();
		tap(234, 442);
		assertNotNull(shown("Ad YOUR_AD_UNIT_ID_4"));
	}

	@Test
	public void theSoundButtonsMuteAndUnmute() throws Exception {
		// Launch cleared this static, so this is the pool built during this start.
		SoundPool pool = (SoundPool) getStatic(MusicSound.class, "soundPool");
		tap(410, 430);
		assertFalse(MusicSound.isSoundOn);
		// Earlier plays are cleared so the check below sees only sounds from this point on.
		shadowOf(pool).clearPlayed();
		tap(234, 342);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_effect_choose));
		// the board's own button shows muted, and a tap turns sound on
		assertFalse(green(pixel(448, 15)));
		tap(448, 35);
		assertTrue(MusicSound.isSoundOn);
		assertTrue(green(pixel(448, 15)));
		// Index 2 is the choose sound in MusicSound's table.
		MusicSound.playSound(2);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_effect_choose));
	}

	private static boolean green(int argb) {
		// A pixel counts as green when its green channel beats red by more than 0x30.
		return (argb >> 8 & 0xFF) > (argb >> 16 & 0xFF) + 0x30;
	}

	@Test
	public void exitAsksFirstAndYesCloses() {
		closeDialogs();
		tap(234, 492);
		AlertDialog ask = shown(MyMIDlet.exitStr[0]);
		assertNotNull(shown("Ad YOUR_AD_UNIT_ID_5"));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		// Back returns true, having handled the key, and asks the same question.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shown(MyMIDlet.exitStr[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
