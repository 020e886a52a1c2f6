/*
 * Follows the promotion dialog and the menu's promotion widget through one run. It covers the
 * dialog shown at start, the widget's tap opening a store page, the request counter reaching 40
 * through a level win, and the time rule that holds the dialog back on the pack screen.
 * ShadowAlertDialog's list of shown dialogs is the measure, so each step checks its size against
 * the step before.
 */
package com.wellelia.game;

import android.app.AlertDialog;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PromotionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class PromotionsJobTest
{
	Device d;

	/**
	 * A new promotion list is offered at once; the menu's widget opens the store; later the
	 * dialog waits for 40 won levels and 0.05 hours, and shows on the pack screen.
	 */
	@Test
	public void widgetAndDialogFollowTheirRules() throws Exception
	{
		d = new Device().start();
		try
		{
			d.idle(5000);
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
			assertEquals("Dots Game", shadowOf(shown).getTitle());
			shown.dismiss();

			Finger f = new Finger(d);
			f.tap("text \"Dots Game\"");
			// The widget starts an activity whose data is the store link, read back as the shadow
			// application's next started activity.
			assertEquals("market://details?id=com.example.dotsgame", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

			// 39 requests counted; winning the first tutorial level counts the 40th.
			for (int i = 0; i < 39; i++)
				Global.promotionDialog.incrementReqCount();
			f.tap("text \"Play\"");
			f.until(() -> Global.tutorialScreen.isActive());
			f.tap(new float[] { 240, 400 });
			f.win();
			// The counter preference holds 40 once the win adds the last count.
			assertEquals(40, PixelHelper.getPrefInt("counter", 0));

			// Back on the pack list, the time rule holds it back until 0.05 hours have passed
			// since it last showed.
			Global.packScreen.activate();
			d.idle(300);
			assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
			Global.packScreen.deactivate();
			// The time stamp is kept in minutes. Now minus 4 minutes is past the 0.05-hour wait of
			// 3 minutes, so the next activation shows the dialog.
			PixelHelper.setPrefFloat("promoTimeStamp", System.currentTimeMillis() / 60000f - 4);
			PromotionDialog.disableDialog();
			Global.packScreen.activate();
			d.idle(300);
			assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
			// Showing the dialog resets the counter to 0; the default of -1 tells a missing key
			// apart from a reset one.
			assertEquals(0, PixelHelper.getPrefInt("counter", -1));
		}
		finally
		{
			d.stop();
		}
	}
}
