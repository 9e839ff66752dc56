/*
 * Plays level 1's board through touches and frames. The first tap on a group of like cells
 * highlights it and a second tap removes it, with a score for each cell. Removing the board's last
 * group ends the level, as a pass or a game over depending on the score. The board array is read
 * and rewritten in place through reflection, so each test lays out its own cells before tapping.
 */
package com.ht.lollipop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.ht.ad.HTAd;
import com.miratec.game.EnginePop;
import com.miratec.game.MyCanvas;
import com.miratec.game.Record;

import org.junit.Before;
import org.junit.Test;

public class BoardTest extends GameTest {
	private static final String RATE = "If you like and give us 5 stars! We will do better!";
	private int[][] map;

	/** Level 1's board once its rows have fallen in, then set to a checkerboard of colours 2 and 3. */
	@Before
	public void startBoard() throws Exception {
		tap(234, 342);
		frames(80);
		assertEquals(EnginePop.ST_RUN, EnginePop.curState);
		map = (int[][]) getStatic(EnginePop.class, "map");
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				// Neighbouring cells always differ, e.g. (0,0) is 2 and (0,1) is 3, so no group
				// exists until a test makes one.
				map[row][col] = (row + col) % 2 + 2;
			}
		}
	}

	private int[][] copy() {
		int[][] copy = new int[8][];
		for (int row = 0; row < 8; row++) {
			// Rows are cloned one by one, because cloning only the outer array would share the
			// rows the game keeps changing.
			copy[row] = map[row].clone();
		}
		return copy;
	}

	@Test
	public void aGroupIsHighlightedThenRemovedScoredAndClosedUp() throws Exception {
		for (int row = 0; row < 8; row++) {
			map[row][0] = 1;
		}
		// This vertical pair stays on the board after column 0 goes, so the level does not end.
		map[0][7] = map[1][7] = 4;
		int[][] before = copy();
		tap(330, 450); // a lone cell
		tap(30, 220); // above the board
		assertArrayEquals(before, map);

		// The first tap on the column only highlights it: mapFoot marks its cells and leaves the
		// next column unmarked.
		tap(30, 510);
		int[][] foot = (int[][]) getStatic(EnginePop.class, "mapFoot");
		for (int row = 0; row < 8; row++) {
			assertEquals(1, foot[row][0]);
			assertEquals(0, foot[row][1]);
		}
		EnginePop.curScore = 150;
		tap(30, 270);
		// Eight cells score 15, 25, ... 85, ten more each time and 400 in all, so 150 becomes 550.
		assertEquals(150 + 15 + 25 + 35 + 45 + 55 + 65 + 75 + 85, EnginePop.curScore);
		assertTrue(EnginePop.efExcel.isShowAct);
		assertTrue(EnginePop.efClear.isShowAct);
		frames(20);
		// column 0 emptied: the others move left, and the last column is empty
		for (int row = 0; row < 8; row++) {
			assertEquals(before[row][1], map[row][0]);
			assertEquals(0, map[row][7]);
		}
		assertFalse(EnginePop.isGameOver);
	}

	/** Clears the last pair on the board, with the score just before it at score. */
	private void endLevel(int score) {
		// On the checkerboard this pair is the only group, so removing it ends the level; it
		// scores 15 + 25 = 40.
		map[0][0] = map[0][1] = 4;
		EnginePop.curScore = score;
		tap(30, 270);
		tap(30, 270);
		frames(40);
	}

	@Test
	public void passingTheTargetUnlocksSavesAndStartsTheNextLevel() {
		endLevel(600);
		assertEquals(1, EnginePop.curLevel);
		assertEquals(1, MyCanvas.mapInfo[1]);
		// This is 600 plus the pair's 40.
		assertEquals(640, EnginePop.hightScore);
		assertTrue(Record.haveRecord());
		assertEquals(MyCanvas.GST_GAME_RUN, MyCanvas.curState);
		assertEquals(EnginePop.ST_START, EnginePop.curState);
		assertNotNull(shown(RATE));
	}

	@Test
	public void missingTheTargetEndsInGameOverThenTheMainMenu() {
		endLevel(0);
		assertEquals(EnginePop.ST_OVER, EnginePop.curState);
		assertEquals(0, MyCanvas.mapInfo[1]);
		frames(35);
		assertEquals(MyCanvas.GST_MAIN_MENU, MyCanvas.curState);
	}

	@Test
	public void rateUsNoAsksAgainAndYesOpensTheStorePageOnce() throws Exception {
		endLevel(600);
		// No leaves showRateOnce false, so the next pass asks again.
		shown(RATE).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(HTAd.showRateOnce);
		closeDialogs();
		startBoard();
		endLevel(600);
		shown(RATE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.ht.lollipop", store.getDataString());
		closeDialogs();
		startBoard();
		endLevel(600);
		// After Yes the flag stays set, and a third pass shows no rate dialog.
		assertTrue(HTAd.showRateOnce);
		assertNull(shown(RATE));
	}
}
