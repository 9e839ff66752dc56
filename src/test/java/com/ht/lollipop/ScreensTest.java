/*
 * Sets the canvas to each screen directly and draws a frame. It then taps or samples pixels to
 * check what the screen shows and where its buttons lead.
 */
package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.miratec.game.EnginePop;
import com.miratec.game.MyCanvas;

import org.junit.Test;

public class ScreensTest extends GameTest {
	private void show(int state) {
		MyMIDlet.myGame.setState(state);
		frames(1);
	}

	@Test
	public void theLevelListDragsAndStartsOnlyUnlockedLevels() {
		// This unlocks levels 5 and 11 besides level 1, which launch leaves unlocked.
		MyCanvas.mapInfo[4] = MyCanvas.mapInfo[10] = 1;
		show(MyCanvas.GST_SELECT_MAP);
		assertTrue(light(pixel(70, 405))); // level 1, unlocked
		// light() holds when the RGB channels sum above 3 × 0x90, so the locked level is drawn
		// darker.
		assertFalse(light(pixel(300, 405))); // level 2, locked
		tap(355, 415);
		assertEquals(MyCanvas.GST_SELECT_MAP, MyCanvas.curState);
		tap(90, 705); // Back, over level 11
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);

		show(MyCanvas.GST_SELECT_MAP);
		// Moving 120 pixels up goes past the list's tap slop. The list scrolls by 120 and the
		// press counts as a drag, so CLBtList.pointReleased gives -1.
		touch(MotionEvent.ACTION_DOWN, 125, 535);
		touch(MotionEvent.ACTION_MOVE, 125, 415);
		touch(MotionEvent.ACTION_UP, 125, 415); // a drag that ends on level 5 does not start it
		assertEquals(MyCanvas.GST_SELECT_MAP, MyCanvas.curState);
		tap(125, 415); // two rows on: level 5
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		assertEquals(4, EnginePop.curLevel);
	}

	@Test
	public void thePauseScreenDrawsThreeButtonsAndShowsAdSlotOne() {
		closeDialogs();
		show(MyCanvas.GST_GAME_PAUSE);
		// Slot 1's dialog names unit 2.
		assertNotNull(shown("Ad YOUR_AD_UNIT_ID_2"));
		assertTrue(light(pixel(160, 400)));
		assertTrue(light(pixel(160, 480)));
		assertTrue(light(pixel(160, 560)));
	}

	@Test
	public void gameOverRetriesTheLevelOrReturnsToTheMenu() {
		EnginePop.curLevel = 3;
		show(MyCanvas.GST_GAME_OVER);
		tap(240, 600);
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		// Retry keeps the same level.
		assertEquals(3, EnginePop.curLevel);
		show(MyCanvas.GST_GAME_OVER);
		tap(240, 700);
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
	}

	@Test
	public void levelPassedPlaysTheNextLevelOrReturnsToTheMenu() {
		EnginePop.curLevel = 3;
		show(MyCanvas.GST_GAME_PASS);
		tap(240, 600);
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		// Next moves on one level, from 3 to 4.
		assertEquals(4, EnginePop.curLevel);
		show(MyCanvas.GST_GAME_PASS);
		tap(240, 700);
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
	}
}
