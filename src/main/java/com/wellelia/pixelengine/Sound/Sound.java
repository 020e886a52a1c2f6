/*
 * A plain pair of ints that the sound library caches per resource.
 */
package com.wellelia.pixelengine.Sound;

/**
 * A loaded sound: its raw resource id and the id the sound back end gave it.
 */
public class Sound {
	public int resource;
	public int soundId;
}
