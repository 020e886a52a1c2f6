/*
 * Plays short sounds through one android SoundPool of MAX_STREAMS streams and a single music track
 * through a MediaPlayer. load registers a resource and keeps the pool's sample id in the Sound.
 * Looping plays live in SoundElement slots that remember sample, volume, rate and stream id, so
 * pause, resume and disableSound can stop or restart them. One-shot stream ids go into a ring so
 * pause and stop can cut them off, and music plays only while mMusicEnabled is set.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SoundSystemSoundPool extends SoundSystem {

	private SoundPool mSoundPool;
	private SoundElement[] mLoopingStreams;
	/**
	 * Ring of one-shot stream ids written at soundWalker, which wraps modulo MAX_STREAMS; with 20
	 * slots the 21st play overwrites the first id, and that stream can then no longer be stopped
	 * here.
	 */
	private int[] soundStreamHistory;
	private int soundWalker;
	private MediaPlayer musicPlayer;

	
	@Override
	public void setMusic(boolean enable) {
		// The flag is kept even with no track loaded, so the next PlayMusic honors it.
		mMusicEnabled = enable;
		if (musicPlayer != null) {
			if (enable) {
				musicPlayer.start();
			}
			else {
				musicPlayer.pause();
			}
		}
	}

	public SoundSystemSoundPool(Context context) {
		super(context);

		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mLoopingStreams = new SoundElement[MAX_STREAMS];
		
		soundStreamHistory = new int[MAX_STREAMS];
		soundWalker = 0;
		
		for (int x = 0, y = mLoopingStreams.length; x < y; x++) {
			mLoopingStreams[x] = new SoundElement();
		}
		
		musicPlayer = new MediaPlayer();
	}
	
	@Override
	public void PlayMusic(int resID, boolean isLooping) {
		// The previous track is released before the next is created, so only one MediaPlayer is
		// held.
		if (musicPlayer != null) {
			musicPlayer.release();
			musicPlayer = null;
		}
		
		musicPlayer = MediaPlayer.create(mContext, resID);
		// With music off the new track waits for setMusic or resume to start it.
		if (mMusicEnabled)
			musicPlayer.start();
		musicPlayer.setLooping(isLooping);
	}

	@Override
	public void StopMusic() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			// A stopped player cannot be started again, so it is released; the next PlayMusic
			// makes a new one.
			musicPlayer.release();
			musicPlayer = null;
		}
	}

	@Override
	public Sound load(int resourceID) {
		Sound result = null;
		if (mContext != null) {
			result = new Sound();
			result.resource = resourceID;
			result.soundId = mSoundPool
					.load(mContext, resourceID, 1);
		}

		return result;
	}


	@Override
	public void release() {
		stop();
		// The pool is replaced with an empty one so this object stays usable, but sample ids from
		// earlier load calls belong to the released pool and must be loaded again.
		mSoundPool.release();
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		System.gc();
		
		if (musicPlayer != null) {
			musicPlayer.release();	
			musicPlayer = null;
		}
	}

	@Override
	public final synchronized void pause() {
		// Looping streams are paused and keep their ids for resume; one-shot streams are stopped
		// and forgotten.
		for (int x = 0, y = mLoopingStreams.length; x < y; x++) {
			if (mLoopingStreams[x].streamID != -1) {
				mSoundPool.pause(mLoopingStreams[x].streamID);

			}
		}

		for (int x = 0, y = soundStreamHistory.length; x < y; x++) {
			if (soundStreamHistory[x] > 0) {
				mSoundPool.stop(soundStreamHistory[x]);
				soundStreamHistory[x] = -1;
			}
		}
		
		if (musicPlayer != null) {
			musicPlayer.pause();
		}
	}

	@Override
	public final synchronized void resume() {

		if (mSoundEnabled) {
			for (int x = 0, y = mLoopingStreams.length; x < y; x++) {
				if (mLoopingStreams[x].soundID > 0) {
					play(mLoopingStreams[x]);
				}
			}
			
			if (musicPlayer != null && mMusicEnabled) {
				musicPlayer.start();
			}
		}

	}

	@Override
	public final void stop(int resourceID) {
		// Slots are matched here by resource id, while play matches them by pool sample id.
		for (int x = 0; x < mLoopingStreams.length; x++) {

			if (mLoopingStreams[x] != null
					&& mLoopingStreams[x].resourceID == resourceID) {
				if (mLoopingStreams[x].streamID != -1) {
					mSoundPool.stop(mLoopingStreams[x].streamID);
				}
				mLoopingStreams[x].reset();
			}

		}
	}

	@Override
	public final void stopStream(int streamID) {
		// Only looping slots are searched, so a one-shot stream id passed in is not stopped.
		for (int x = 0; x < mLoopingStreams.length; x++) {

			if (mLoopingStreams[x] != null && streamID != -1
					&& mLoopingStreams[x].streamID == streamID) {
				mSoundPool.stop(mLoopingStreams[x].streamID);

				mLoopingStreams[x].reset();
			}

		}

	}

	@Override
	public final void stop() {
		// The music track is left untouched.
		for (int x = 0, y = mLoopingStreams.length; x < y; x++) {
			if (mLoopingStreams[x] != null && mLoopingStreams[x].soundID > -1) {
				if (mLoopingStreams[x].streamID > -1) {
					mSoundPool.stop(mLoopingStreams[x].streamID);
				}
				mLoopingStreams[x].reset();
			}
		}

		for (int x = 0, y = soundStreamHistory.length; x < y; x++) {
			if (soundStreamHistory[x] > -1) {
				mSoundPool.stop(soundStreamHistory[x]);
				soundStreamHistory[x] = -1;
			}
		}

	}

	@Override
	public final synchronized int play(Sound sound, boolean loop, float volume, float rate) {
		int i, x, streamID = -1;
		SoundElement s = null, newObject = null;
		if (loop) {
			for (x = 0, i = mLoopingStreams.length; x < i; x++) {
				if (newObject == null && mLoopingStreams[x].soundID < 0) {
					newObject = mLoopingStreams[x];
				}

				// Takes the first free slot as a spare and stops at the first slot already holding
				// this sample, whose stream is then resumed or started.
				if (s == null && mLoopingStreams[x].soundID == sound.soundId) {
					s = mLoopingStreams[x];
					break;
				}
			}
		}
		if (mSoundEnabled) {
			if (loop) {
				if (s != null) {
					play(s);
					streamID = s.streamID;

				} else {
					newObject.resourceID = sound.resource;
					newObject.soundID = sound.soundId;
					newObject.volume = volume;
					newObject.loop = -1;
					newObject.rate = rate;

					play(newObject);
					streamID = newObject.streamID;
				}
			} else {
				// Loop count 0 plays the sample once; looping slots pass -1, which SoundPool
				// repeats until stopped.
				streamID = play(sound.soundId, volume, 0, rate);
				soundStreamHistory[soundWalker] = streamID;
				soundWalker = (soundWalker + 1) % MAX_STREAMS;
			}
		} else {
			// With sound off, a new looping request is only recorded in the spare slot and -1 is
			// returned; resume starts it later.
			if (mSoundEnabled == false && loop) {
				if (s == null) { 
					newObject.reset();
					newObject.resourceID = sound.resource;
					newObject.soundID = sound.soundId;
					newObject.volume = volume;
					newObject.loop = -1;
					newObject.rate = rate;
				}
			}
		}

		return streamID;
	}

	private synchronized void play(SoundElement soundElement) {
		if (soundElement.soundID >= 0) {
			
			// With no stream yet, as after disableSound, a new one starts with the stored loop
			// count; otherwise the paused stream is resumed.
			if (soundElement.streamID < 0) {
				soundElement.streamID = play(soundElement.soundID, soundElement.volume,
						soundElement.loop, soundElement.rate);
				
			}
			else {
				mSoundPool.resume(soundElement.streamID);
			}
		} else {
			throw new NullPointerException("Invalid soundID to play");
		}
	}

	private synchronized int play(int soundID, float volume, int loop,
			float rate) {
		return mSoundPool.play(soundID, volume, volume, 0, loop, rate);
	}

	@Override
	protected final synchronized void disableSound() {
		// streamID is cleared but the slot keeps its sample, so resume starts a fresh stream; the
		// music track is left alone.
		for (int x = 0, y = mLoopingStreams.length; x < y; x++) {
			if (mLoopingStreams[x].streamID != -1) {
				mSoundPool.stop(mLoopingStreams[x].streamID);

				mLoopingStreams[x].streamID = -1;
			}
		}

		for (int x = 0, y = soundStreamHistory.length; x < y; x++) {
			if (soundStreamHistory[x] > 0) {
				mSoundPool.stop(soundStreamHistory[x]);
				soundStreamHistory[x] = -1;
			}
		}

	}

}
