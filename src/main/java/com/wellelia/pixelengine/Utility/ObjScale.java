/*
 * A scale value with separate X and Y bases, both defaulting to 1, plus one additional amount
 * shared by both axes.
 */
package com.wellelia.pixelengine.Utility;

/**
 * A base value per axis that the code sets, plus one additional value that effects drive. The
 * effective value is base + additional.
 */
public class ObjScale
{
	private float mBaseX = 1;
	private float mBaseY = 1;
	private float mAdditional = 0;

	/**
	 * Sets both axes to the same base and leaves the additional part alone.
	 */
	public void setBaseValue(float v)
	{
		mBaseX = v;
		mBaseY = v;
	}

	public void setBaseValueX(float v)
	{
		mBaseX = v;
	}

	public void setBaseValueY(float v)
	{
		mBaseY = v;
	}

	/**
	 * The X base.
	 */
	public float getBase()
	{
		return mBaseX;
	}

	public float getBaseX()
	{
		return mBaseX;
	}

	public float getBaseY()
	{
		return mBaseY;
	}

	/**
	 * The effective X value.
	 */
	public float getEffectValue()
	{
		// For example, base X 2, base Y 1 and additional 0.5 give 2.5 here and 1.5 from
		// getEffectValueY.
		return getEffectValueX();
	}

	public float getEffectValueX()
	{
		return mBaseX + mAdditional;
	}

	public float getEffectValueY()
	{
		return mBaseY + mAdditional;
	}

	public void setAdditionalValue(float v)
	{
		mAdditional = v;
	}

	public float getAdditional()
	{
		return mAdditional;
	}

	/**
	 * Clears the additional part and keeps the base.
	 */
	public void reset()
	{
		mAdditional = 0;
	}
}
