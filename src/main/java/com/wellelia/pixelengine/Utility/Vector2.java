/*
 * A mutable 2D float vector that is also a BaseObject; reset() returns it to the origin.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class Vector2 extends BaseObject
{
	public float X;
	public float Y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void setVector(float x, float y)
	{
		X = x;
		Y = y;
	}

	public void setVector(Vector2 v)
	{
		X = v.X;
		Y = v.Y;
	}

	public boolean isEqual(Vector2 v)
	{
		return X == v.X && Y == v.Y;
	}

	public float getMagnitude()
	{
		// For example, (3, 4) gives 5.
		return (float) Math.sqrt(X * X + Y * Y);
	}

	public void div(float d)
	{
		// Dividing by 0 follows float rules: infinities, or NaN for a zero component.
		X /= d;
		Y /= d;
	}

	@Override
	public void reset()
	{
		X = 0;
		Y = 0;
	}
}
