/*
 * Caches sounds by raw resource id, asking the engine's sound system to load each id once and
 * reusing the result.
 */
package com.wellelia.pixelengine.Sound;

import com.wellelia.pixelengine.ObjectRegistry;

import java.util.HashMap;

/**
 * Sounds by raw resource id. A sound that is not cached yet is loaded on its first lookup.
 */
public class LibrarySound {
	private HashMap<Integer, Sound> sounds = new HashMap<Integer, Sound>();

	public Sound getSound(int resId) {
		Sound sound = sounds.get(resId);
		// A cached null reads as missing, so that id would be loaded again.
		if (sound == null) {
			sound = ObjectRegistry.soundSystem.load(resId);
			sounds.put(resId, sound);
		}
		return sound;
	}

	public void addSound(int resId, Sound sound) {
		// Replaces any sound already cached for the id.
		sounds.put(resId, sound);
	}
}
