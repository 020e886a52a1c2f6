/*
 * A mutable slot holding one sound's ids, its playback settings and its media player.
 */
package com.wellelia.pixelengine.Sound;

import android.media.MediaPlayer;

/**
 * One looping slot of a sound back end. A new element starts free, in the reset state.
 */
public class SoundElement {
	public int streamID;
	public int soundID;
	public int resourceID;
	public float volume;
	public int loop;
	public float rate;
	public MediaPlayer mMediaPlayer;

	public SoundElement() {
		reset();
	}

	/**
	 * Frees the slot. The player is dropped too, so a released player is never started again.
	 */
	public void reset() {
		// -1 marks both ids as unset. Volume, loop, rate and resourceID keep their last values
		// across a reset.
		streamID = -1;
		soundID = -1;
		mMediaPlayer = null;
	}
}
