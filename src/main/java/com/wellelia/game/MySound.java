/*
 * Keeps the game's sound handles and dot-sound resource ids in static fields. preload registers
 * nine dot sounds and a reset sound with the sound library and fills dotSound. connect then picks
 * one of those ids by connection count, so preload must run before connect or dotSound is still
 * null. winLight, win, win2, confirm and backSound are looked up before any addSound call in
 * preload, and confirm and backSound share the dot1 id.
 */
package com.wellelia.game;

import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;

public class MySound
{
	public static int[] dotSound;
	public static int[] connectSound;
	public static Sound winLight;
	public static Sound win;
	public static Sound win2;
	public static Sound confirm;
	public static Sound reset;
	public static Sound backSound;

	public static void playSomething(Sound sound)
	{
		ObjectRegistry.soundSystem.play(sound, false, 1, 1);
	}

	/**
	 * Cycles through the nine dot sounds by numberConnected % 9, so 10 plays dotSound[1]. The
	 * value -1 plays dotSound[6]. Every dot sound plays at .7 volume.
	 */
	public static void connect(int numberConnected)
	{

		if (numberConnected == -1)
		{
			ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(dotSound[6]), false, .7f, 1.0f);
		}
		else
		{
			ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(dotSound[numberConnected % 9]), false, .7f, 1.0f);
		}
	}

	/**
	 * Same play call as playSomething, but the caller chooses the volume.
	 */
	public static void play(Sound sound, float volume)
	{
		ObjectRegistry.soundSystem.play(sound, false, volume, 1.0f);
	}

	public static void allocate()
	{
	}

	public static void preload()
	{
		winLight = ObjectRegistry.soundLibrary.getSound(R.raw.winlights);
		win = ObjectRegistry.soundLibrary.getSound(R.raw.win);
		win2 = ObjectRegistry.soundLibrary.getSound(R.raw.win2);
		confirm = ObjectRegistry.soundLibrary.getSound(R.raw.dot1);
		backSound = ObjectRegistry.soundLibrary.getSound(R.raw.dot1);

		// Each handle from soundSystem.load is stored under its resource id, the key that getSound
		// and connect look up.
		ObjectRegistry.soundLibrary.addSound(R.raw.dot1, ObjectRegistry.soundSystem.load(R.raw.dot1));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot2, ObjectRegistry.soundSystem.load(R.raw.dot2));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot3, ObjectRegistry.soundSystem.load(R.raw.dot3));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot4, ObjectRegistry.soundSystem.load(R.raw.dot4));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot5, ObjectRegistry.soundSystem.load(R.raw.dot5));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot6, ObjectRegistry.soundSystem.load(R.raw.dot6));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot7, ObjectRegistry.soundSystem.load(R.raw.dot7));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot8, ObjectRegistry.soundSystem.load(R.raw.dot8));
		ObjectRegistry.soundLibrary.addSound(R.raw.dot9, ObjectRegistry.soundSystem.load(R.raw.dot9));
		ObjectRegistry.soundLibrary.addSound(R.raw.reset, ObjectRegistry.soundSystem.load(R.raw.reset));

		reset = ObjectRegistry.soundLibrary.getSound(R.raw.reset);

		// Index order matches dot1 to dot9, so consecutive connection counts step through the
		// files in order.
		dotSound = new int[9];
		dotSound[0] = R.raw.dot1;
		dotSound[1] = R.raw.dot2;
		dotSound[2] = R.raw.dot3;
		dotSound[3] = R.raw.dot4;
		dotSound[4] = R.raw.dot5;
		dotSound[5] = R.raw.dot6;
		dotSound[6] = R.raw.dot7;
		dotSound[7] = R.raw.dot8;
		dotSound[8] = R.raw.dot9;
	}
}
