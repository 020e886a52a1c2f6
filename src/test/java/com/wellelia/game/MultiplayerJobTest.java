/*
 * Opens the board-drawing screen from the menu, draws a three-tile path with raw touch events,
 * checks the JSON its done button writes to the log, and returns with back. The touches must go
 * down, move and lift in that order, with short idles so that each move is handled before the
 * next.
 */
package com.wellelia.game;

import android.view.MotionEvent;

import com.wellelia.pixelengine.Screens.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.run.Device;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class MultiplayerJobTest
{
	/**
	 * The menu's action 2 opens a 3x3 board; a stroke over three tiles draws a path; done logs its
	 * JSON; back returns to the menu.
	 */
	@Test
	public void drawOnTheBoardLogItAndGoBack() throws Exception
	{
		Device d = new Device().start();
		try
		{
			d.idle(5000);
			ScreenManager.GetManageScreen("menu").doScreenAction(2);
			d.idle(1000);
			assertTrue(Global.mpScreen.isActive());
			assertFalse(Global.menuScreen.isActive());
			assertEquals(3, Global.mpScreen.board.grid.length);

			// The tiles of the first row are drawn at y 372, the columns at x 112, 240, 368.
			d.touch(MotionEvent.ACTION_DOWN, 112, 372);
			// The move lands one pixel off the tile centre at 240, still inside the second tile of
			// the first row; the next move goes about 128 pixels down to the second row.
			d.touch(MotionEvent.ACTION_MOVE, 241, 373);
			d.idle(200);
			d.touch(MotionEvent.ACTION_MOVE, 241, 501);
			d.idle(200);
			d.touch(MotionEvent.ACTION_UP, 241, 501);
			assertEquals(3, Global.mpScreen.board.path.size());

			assertTrue(d.elements().contains("button_image at 336,767 alpha 1.00"));
			d.tap(336, 767);
			d.idle(200);
			ShadowLog.LogItem log = ShadowLog.getLogsForTag("Test").get(0);
			// The path lists row, column pairs (0,0), (0,1), (1,1), matching the three touches.
			assertEquals("{\"width\":1,\"height\":1,\"path\":[0,0,0,1,1,1]}", log.msg);

			d.back();
			d.idle(500);
			assertFalse(Global.mpScreen.isActive());
			assertTrue(Global.menuScreen.isActive());
		}
		finally
		{
			d.stop();
		}
	}
}
