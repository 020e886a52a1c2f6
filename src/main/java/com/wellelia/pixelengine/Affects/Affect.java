/*
 * Byte codes stored in an effect's onDuplicateType; every effect in these files sets Replace.
 */
package com.wellelia.pixelengine.Affects;

/**
 * What EffectManager.add does when the owner already has an effect of the same class. Multiple is
 * 0, so an effect that never sets its type gets Multiple.
 */
public class Affect
{
	public static final byte Multiple = 0;
	public static final byte Extend = 1;
	public static final byte Replace = 2;
	public static final byte Return = 3;
}
