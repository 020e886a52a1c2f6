/*
 * Unit tests for Database on the Robolectric application context. JUnit builds a new instance per
 * test method, so each test gets a fresh Database opened at version 1, which close() shuts
 * afterwards. The tests check that saveScore never lowers a level's status and that a status of 0
 * is not counted as cleared. They also check that hints stop at zero and that reopening at version
 * 2 keeps scores, timed scores and unlocked packs.
 */
package com.wellelia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private Database db = new Database(context, 1);

	@After
	public void close()
	{
		db.close();
	}

	@Test
	public void saveScoreOnlyRaisesTheStatus()
	{
		// A level that was never saved reads as -1.
		assertEquals(-1, db.isLevelComplete("Glow Pack", 3));
		db.saveScore("Glow Pack", 3, 1);
		db.saveScore("Glow Pack", 3, 0);
		assertEquals(1, db.isLevelComplete("Glow Pack", 3));
		db.saveScore("Glow Pack", 3, 2);
		assertEquals(2, db.isLevelComplete("Glow Pack", 3));
	}

	@Test
	public void countsOnlyClearedLevels()
	{
		db.saveScore("Glow Pack", 0, 2);
		db.saveScore("Glow Pack", 1, 1);
		db.saveScore("Glow Pack", 2, 0);
		db.saveScore("Neon Dots", 0, 1);
		assertEquals(2, db.getNumberOfLevelsCleared("Glow Pack"));
		assertEquals(3, db.getTotalNumberOfLevelsCleared());
	}

	@Test
	public void useHintStopsAtZero()
	{
		int hints = db.getHint();
		for (int i = 0; i < hints; i++)
			assertTrue(db.useHint());
		assertFalse(db.useHint());
		assertEquals(0, db.getHint());
	}

	@Test
	public void upgradeKeepsScores()
	{
		db.saveScore("Glow Pack", 5, 2);
		db.saveTimedScore("5", 60, 12);
		db.unlockPack("Neon Pro");
		db.close();
		// db is reassigned, so @After closes the reopened instance.
		db = new Database(context, 2);
		assertEquals(2, db.isLevelComplete("Glow Pack", 5));
		assertEquals(12, db.getBestTimedScore(5, 60));
		assertTrue(db.isPackUnlocked("Neon Pro"));
	}
}
