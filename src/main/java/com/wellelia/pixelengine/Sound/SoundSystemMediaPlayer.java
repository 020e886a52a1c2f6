/*
 * Plays sounds by building an android MediaPlayer for each play, using a Sound only as a resource
 * id. One-shot plays go into a ring of MAX_STREAMS players walked by mediaWalker, where reusing a
 * slot stops and releases the older player. Looping plays take a SoundElement slot that keeps the
 * resource id in soundID, so pause, resume and disableSound can drop players and rebuild them from
 * the slot. Music calls do nothing and play always returns -1.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundSystemMediaPlayer extends SoundSystem {

	/**
	 * Index of the next history slot; it advances modulo MAX_STREAMS only after MediaPlayer.create
	 * succeeds, so a failed create leaves that slot empty for the next play.
	 */
	private int mediaWalker = 0;
	private MediaPlayer[] mMediaHistory = new MediaPlayer[MAX_STREAMS];
	/**
	 * In play, a slot counts as free while its soundID is negative.
	 */
	private SoundElement[] mMediaLooping = new SoundElement[MAX_STREAMS];

	public SoundSystemMediaPlayer(Context context) {
		super(context);

		for (int x = 0; x < mMediaLooping.length; x++) {
			mMediaLooping[x] = new SoundElement();
		}
	}
	
	@Override
	public void setMusic(boolean enable) {
		// does not support music
	}

	@Override
	public Sound load(int resource) {
		Sound result = null;
		if (mContext != null) {
			result = new Sound();
			result.resource = resource;
			// do not load mediaplayer yet, it is created
			// when play() is called
			result.soundId = -1;
		}

		return result;
	}

	@Override
	public void release() {
		stop();

		for (int x = 0; x < MAX_STREAMS; x++) {
			if (mMediaHistory[x] != null) {
				mMediaHistory[x].stop();
				mMediaHistory[x].release();
				mMediaHistory[x] = null;
			}
		}

		mediaWalker = 0;
		System.gc();
	}

	@Override
	public final synchronized void pause() {
		// One-shot players are released, not paused, so resume never replays them; looping players
		// are only paused and kept.
		int i;
		for (i = 0; i < mMediaHistory.length; i++) {
			if (mMediaHistory[i] != null) {
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}

		for (i = 0; i < mMediaLooping.length; i++) {
			if (mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null) {
				mMediaLooping[i].mMediaPlayer.pause();
			}
		}
	}

	@Override
	public final synchronized void resume() {
		if (mSoundEnabled) {
			// Each recorded slot goes through play(SoundElement): a paused player is started
			// again, and a slot whose player was released by disableSound gets a new one.
			for (int i = 0; i < mMediaLooping.length; i++) {
				if (mMediaLooping[i] != null && mMediaLooping[i].soundID >= 0) {
					play(mMediaLooping[i]);
				}
			}

		}
	}

	@Override
	public final void stop(int resourceID) {
		for (int x = 0; x < mMediaLooping.length; x++) {
			// A looping slot keeps the resource id in soundID (see play).
			if (mMediaLooping[x] != null && mMediaLooping[x].soundID == resourceID) {
				if (mMediaLooping[x].mMediaPlayer != null) {
					mMediaLooping[x].mMediaPlayer.stop();
					mMediaLooping[x].mMediaPlayer.release();
				}
				mMediaLooping[x].reset();
			}
		}
	}

	@Override
	public final void stopStream(int streamID) {
		// do nothing
	}

	@Override
	public final void stop() {
		int i;
		for (i = 0; i < mMediaLooping.length; i++) {
			if (mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null) {
				mMediaLooping[i].mMediaPlayer.stop();
				mMediaLooping[i].mMediaPlayer.release();
				mMediaLooping[i].mMediaPlayer = null;
			}
			mMediaLooping[i].reset();
		}

		for (i = 0; i < mMediaHistory.length; i++) {
			if (mMediaHistory[i] != null) {
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}
	}

	@Override
	public final synchronized int play(Sound sound, boolean loop, float volume, float rate) {
		int i, x;
		SoundElement s = null, newObject = null;
		// Takes the first free slot as a spare and stops at the first slot already holding this
		// resource; e.g. slot 0 holds A, slot 1 is free, slot 2 holds B: looping B gives newObject
		// slot 1 and s slot 2, so slot 2 plays again.
		if (loop) {
			for (x = 0, i = mMediaLooping.length; x < i; x++) {
				if (newObject == null && mMediaLooping[x].soundID < 0) {
					newObject = mMediaLooping[x];
				}

				if (s == null && mMediaLooping[x].soundID == sound.resource) {
					s = mMediaLooping[x];
					break;
				}
			}
		}
		if (mSoundEnabled) {
			if (loop) {
				if (s != null) {
					play(s);

				} else {
					newObject.soundID = sound.resource;
					newObject.volume = volume;
					// -1 marks the slot as looping; play(SoundElement) turns it into
					// setLooping(true).
					newObject.loop = -1;
					newObject.rate = rate;
					
					play(newObject);
				}
			} else {
				// This slot holds the player from MAX_STREAMS one-shot plays ago; with 20 slots
				// the 21st play cuts off the first if it is still sounding.
				if (mMediaHistory[mediaWalker] != null) {
					mMediaHistory[mediaWalker].stop();
					mMediaHistory[mediaWalker].release();
					mMediaHistory[mediaWalker] = null;
				}
				mMediaHistory[mediaWalker] = MediaPlayer.create(mContext, sound.resource);
				if (mMediaHistory[mediaWalker] != null) {
					mMediaHistory[mediaWalker].start();
					mMediaHistory[mediaWalker].setVolume(volume, volume);
					mediaWalker = (mediaWalker + 1) % MAX_STREAMS;
				}
			}
		} else {
			// With sound off, a new looping request is only recorded in the spare slot without a
			// player, so resume starts it later; one-shot plays are dropped.
			if (mSoundEnabled == false && loop) {
				if (s == null) { 
					newObject.reset();
					newObject.soundID = sound.resource;
					newObject.volume = volume;
					newObject.loop = -1;
					newObject.rate = rate;
				}
			}
		}

		return -1;
	}

	/**
	 * The player is built lazily with the slot's looping flag and volume; an existing player, such
	 * as one paused by pause, is just started again. A negative soundID throws.
	 */
	private synchronized void play(SoundElement soundElement) {
		if (soundElement.soundID >= 0) {
			
			if (soundElement.mMediaPlayer == null) {
				soundElement.mMediaPlayer = MediaPlayer.create(mContext, soundElement.soundID);
				soundElement.mMediaPlayer.setLooping(soundElement.loop == -1);
				soundElement.mMediaPlayer.setVolume(soundElement.volume, soundElement.volume);
				soundElement.mMediaPlayer.start();
			}
			else {
				soundElement.mMediaPlayer.start();
			}
		} else {
			throw new NullPointerException("Invalid soundID to play");
		}
	}

	@Override
	protected final synchronized void disableSound() {
		int i;
		for (i = 0; i < mMediaLooping.length; i++) {
			if (mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null) {
				mMediaLooping[i].mMediaPlayer.stop();
				mMediaLooping[i].mMediaPlayer.release();
				mMediaLooping[i].mMediaPlayer = null;
			}
		}

		for (i = 0; i < mMediaHistory.length; i++) {
			if (mMediaHistory[i] != null) {
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}

	}

	@Override
	public void PlayMusic(int resID, boolean isLooping) {
		
	}

	@Override
	public void StopMusic() {
		
	}

}
