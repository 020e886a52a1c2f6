/*
 * Checks on Robolectric's shadow MediaPlayer that SoundSystemMediaPlayer starts a looping sound
 * again when sound is switched back on, and that stopping it by resource id releases its player.
 */
package com.wellelia.pixelengine.Sound;

import android.media.MediaPlayer;

import com.wellelia.neonhack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

import standin.run.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundSystemMediaPlayerTest
{
	/**
	 * A looping sound plays again when sound comes back on, and stop by its resource ends it.
	 */
	@Test
	public void loopingSoundComesBackAndStopsByResource() throws Exception
	{
		Device.silentMedia();
		SoundSystemMediaPlayer sounds = new SoundSystemMediaPlayer(RuntimeEnvironment.getApplication());
		sounds.play(sounds.load(R.raw.music), true);
		sounds.setSound(false);
		sounds.setSound(true);
		// mMediaLooping is private; the only looping sound loaded is read from slot 0.
		Field f = SoundSystemMediaPlayer.class.getDeclaredField("mMediaLooping");
		f.setAccessible(true);
		MediaPlayer player = ((SoundElement[]) f.get(sounds))[0].mMediaPlayer;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		sounds.stop(R.raw.music);
		// END is the shadow's state after release(), so stop frees the player rather than just
		// pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
