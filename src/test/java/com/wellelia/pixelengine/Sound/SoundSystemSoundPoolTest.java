/*
 * Tests SoundSystemSoundPool against Robolectric's shadow SoundPool and MediaPlayer, counting
 * playbacks per resource to see which calls start a stream. setUp builds a new system for each
 * test, registers it and a LibrarySound in ObjectRegistry, and reaches the private SoundPool by
 * reflection to get its shadow, so the counts start at zero in every test.
 */
package com.wellelia.pixelengine.Sound;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import standin.run.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundSystemSoundPoolTest
{
	private SoundSystemSoundPool sounds;
	private ShadowSoundPool pool;

	@Before
	public void setUp() throws Exception
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.soundSystem = sounds = new SoundSystemSoundPool(ObjectRegistry.context);
		ObjectRegistry.soundLibrary = new LibrarySound();
		Field f = SoundSystemSoundPool.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		pool = shadowOf((SoundPool) f.get(sounds));
	}

	/**
	 * A new track waits while music is off; a stopped track stays stopped on resume and music on.
	 */
	@Test
	public void musicFollowsItsSettingAndStopStopsIt() throws Exception
	{
		Device.silentMedia();
		sounds.setMusic(false);
		sounds.PlayMusic(R.raw.music, true);
		Field f = SoundSystemSoundPool.class.getDeclaredField("musicPlayer");
		f.setAccessible(true);
		ShadowMediaPlayer music = shadowOf((MediaPlayer) f.get(sounds));
		// A call that a device refuses throws, as on a device.
		music.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		assertEquals(ShadowMediaPlayer.State.PREPARED, music.getState());
		sounds.setMusic(true);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		// After StopMusic neither resume nor music on may restart the track: under ASSERT a start
		// on the released player would throw, and END shows that both calls left it alone.
		sounds.StopMusic();
		sounds.resume();
		sounds.setMusic(true);
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
	}

	/**
	 * A looping sound keeps one stream: played again or paused and resumed it continues; sound off
	 * stops it and sound on starts it anew; stop frees its slot.
	 */
	@Test
	public void loopingSoundKeepsOneStream()
	{
		Sound music = ObjectRegistry.soundLibrary.getSound(R.raw.music);
		// getSound hands back the same object each time, so both plays below use one Sound.
		assertSame(music, ObjectRegistry.soundLibrary.getSound(R.raw.music));
		sounds.play(music, true);
		sounds.play(music, true);
		sounds.pause();
		sounds.resume();
		assertEquals(1, pool.getResourcePlaybacks(R.raw.music).size());
		// In SoundPool a loop of -1 repeats forever; the one-shot below has 0, which plays once.
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.music).get(0).loop);
		sounds.setSound(false);
		sounds.setSound(true);
		assertEquals(2, pool.getResourcePlaybacks(R.raw.music).size());
		sounds.stop(R.raw.music);
		// resume after stop adds no playback, so the stopped sound is not started again.
		sounds.resume();
		assertEquals(2, pool.getResourcePlaybacks(R.raw.music).size());
	}

	@Test
	public void loopingSoundAskedWhileOffStartsWhenSoundComesOn()
	{
		sounds.setSound(false);
		// -1 means no stream started; the request is kept and starts once sound is on.
		assertEquals(-1, sounds.play(ObjectRegistry.soundLibrary.getSound(R.raw.music), true));
		assertEquals(0, pool.getResourcePlaybacks(R.raw.music).size());
		sounds.setSound(true);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.music).size());
	}

	@Test
	public void oneShotPlaysEachTimeAndIsNotResumed()
	{
		Sound dot = ObjectRegistry.soundLibrary.getSound(R.raw.dot1);
		sounds.play(dot, false, .7f);
		sounds.play(dot, false, .7f);
		sounds.pause();
		sounds.resume();
		// Each one-shot call starts its own playback and resume replays neither, so two plays give
		// two.
		assertEquals(2, pool.getResourcePlaybacks(R.raw.dot1).size());
		assertEquals(0, pool.getResourcePlaybacks(R.raw.dot1).get(1).loop);
		sounds.setSound(false);
		// With sound off a one-shot also returns -1 and starts nothing.
		assertEquals(-1, sounds.play(dot, false));
		assertEquals(2, pool.getResourcePlaybacks(R.raw.dot1).size());
	}
}
