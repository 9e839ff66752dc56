/*
 * Checks that progress saved through Record comes back after the app is destroyed and rebuilt, and
 * is gone once the record is deleted.
 */
package com.ht.lollipop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.miratec.game.EnginePop;
import com.miratec.game.MyCanvas;
import com.miratec.game.Record;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecordTest extends GameTest {
	/** Closes the app, forgets what the process held, and starts it again. */
	private void restart() {
		controller.pause().stop().destroy();
		// These are reset to first-launch values, so anything seen after setup must have been read
		// from the record.
		MyCanvas.mapInfo = new int[80];
		MyCanvas.mapInfo[0] = 1;
		EnginePop.hightLevel = EnginePop.hightScore = 0;
		controller = Robolectric.buildActivity(MyMIDlet.class).setup();
		activity = controller.get();
		frames(2);
	}

	@Test
	public void progressSurvivesARestartUntilTheRecordIsDeleted() {
		// Calling success() with a score of 600 saves level 1 as passed.
		EnginePop.curScore = 600;
		EnginePop.success();
		restart();
		assertEquals(1, EnginePop.hightLevel);
		assertEquals(600, EnginePop.hightScore);
		assertEquals(1, MyCanvas.mapInfo[1]);
		tap(234, 392); // Continue
		assertEquals(1, EnginePop.curLevel);

		Record.delectRMS(Record.DB_NAME_GAME);
		restart();
		assertEquals(0, EnginePop.hightLevel);
		assertEquals(0, MyCanvas.mapInfo[1]);
	}

	@Test
	public void aStoreReadBeforeAnySaveCanBeDeleted() {
		// The first launch reads record 1 from a store that has none yet.
		Record.delectRMS(Record.DB_NAME_GAME);
		// Deleting must also leave no store file behind.
		assertFalse(new File(activity.getFilesDir(), Record.DB_NAME_GAME + ".rms").exists());
	}
}
