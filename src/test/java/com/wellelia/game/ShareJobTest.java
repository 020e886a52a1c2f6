/*
 * Wins the first level of the first pack perfectly and opens the share bar over the win screen. It
 * checks what is drawn for the screenshot, the chooser intent with its file and text, the message
 * for an app that is not installed, and that closing the bar puts the win screen back. It then
 * calls PixelHelper.shareScreenshot directly and checks the permissions of the file it leaves. The
 * order matters: the bar needs the win screen, and the chooser intent exists only after More is
 * tapped.
 */
package com.wellelia.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import standin.run.Device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ShareJobTest
{
	@Test
	public void shareBarSendsScreenshotAndClosesWithCleanup() throws Exception
	{
		Device d = new Device().start();
		d.idle(5000);
		Finger f = new Finger(d);
		try
		{
			f.pastTutorial();
			// With -1 as the last level beaten, Play opens level index 0.
			PixelHelper.setPrefInt("lastLevelBeaten", -1);
			f.tap("text \"Play\"");
			f.win();
			f.until(() -> f.find("text \"Perfect!\"") != null);
			f.tap("text \"View\"");
			f.tap("text \"Share Solution\"");
			f.until(() -> f.find("text \"More\"") != null && f.find("text \"Twitter\"") != null);
			// The screenshot shows the solved board under the title, without the buttons.
			assertNotNull(f.find("text \"NEON HACK\""));
			assertNotNull(f.find("line_dot"));
			assertNull(f.find("text \"Perfect!\""));
			assertNull(f.find("text \"Next\""));

			f.tap("text \"More\"");
			// The chooser wraps the send intent as EXTRA_INTENT. The image travels as a content
			// URI from the app's file provider and points to a file in the cache directory, which
			// must not be empty.
			Intent chooser = shadowOf(d.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content://com.wellelia.neonhack.fileprovider/images/image.png", uri.toString());
			assertTrue(new File(d.activity.getCacheDir(), "images/image.png").length() > 0);
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I've hacked 4 lock screens"));
			assertTrue(Share.isShared);

			// As on a device, an intent no app takes fails.
			shadowOf(d.activity.getApplication()).checkActivities(true);
			f.tap("text \"Twitter\"");
			f.until(() -> "Please install Twitter app to continue.".equals(ShadowToast.getTextOfLatestToast()));

			// A tap above the bar closes it; the cleanup puts the win screen's buttons back.
			f.tap(new float[] { 240, 300 });
			f.until(() -> f.find("text \"More\"") == null && f.find("text \"Next\"") != null);
			assertNull(f.find("text \"NEON HACK\""));
			assertTrue(Global.winScreen.isActive());

			// The engine's own screenshot share leaves a picture others may read but not replace.
			final boolean[] cleaned = { false };
			// The callback runs when the engine's share is done, and the test waits for it before
			// reading the file's mode.
			PixelHelper.shareScreenshot("Share", "shot.png", new GenericCallback()
			{
				public void doCallback()
				{
					cleaned[0] = true;
				}
			}, "Solved");
			f.until(() -> cleaned[0]);
			Set<PosixFilePermission> mode = Files.getPosixFilePermissions(new File(Environment.getExternalStorageDirectory(), "shot.png").toPath());
			// The file must be readable by others, so that a receiving app can open it, and not
			// writable by them.
			assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
			assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
		}
		finally
		{
			d.stop();
		}
	}
}
