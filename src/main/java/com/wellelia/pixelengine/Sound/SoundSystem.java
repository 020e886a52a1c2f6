/*
 * Abstract sound back end whose subclasses play one-shot sounds, keep looping sounds they can
 * pause and resume, and may play one music track. setSound switches effects off through
 * disableSound or back on through resume, and the shorter play overloads fill in full volume and
 * normal rate.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;

public abstract class SoundSystem {
	public static int MAX_STREAMS = 20;

	protected Context mContext;
	protected boolean mSoundEnabled;
	protected boolean mMusicEnabled;

	public void setSound(boolean enable) {
		mSoundEnabled = enable;
		if (enable == false) {
			disableSound();
		} else {

			resume();
		}
	}

	public boolean isSoundEnabled() {
		return mSoundEnabled;
	}
	
	public abstract void setMusic(boolean enable);

	/**
	 * Sound starts enabled, while mMusicEnabled keeps the field default false.
	 */
	public SoundSystem(Context context) {
		mContext = context;
		mSoundEnabled = true;
	}

	public abstract Sound load(int resourceID);

	public abstract void PlayMusic(int resID, boolean isLooping);
	
	public abstract void StopMusic();
	
	public abstract void release();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop(int resourceID);

	public abstract void stopStream(int streamID);

	public abstract void stop();

	public final synchronized int play(Sound sound, boolean loop) {
		return play(sound, loop, 1.0f, 1.0f);
	}

	public final synchronized int play(Sound sound, boolean loop, float volume) {
		return play(sound, loop, volume, 1.0f);
	}

	public abstract int play(Sound sound, boolean loop, float volume, float rate);

	protected abstract void disableSound();

}
