/*
 * Mutable three-component float vector whose arithmetic methods change this instance in place. The
 * static helpers write their results into a vector the caller supplies and return it, so callers
 * can reuse objects instead of allocating new ones.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class Vector3 extends BaseObject {

	public float X;
	public float Y;
	public float Z;

	public Vector3() {
		X = 0;
		Y = 0;
		Z = 0;
	}

	public void sub(Vector3 vec) {
		this.sub(vec.X, vec.Y, vec.Z);
	}

	public void add(Vector3 vec) {
		this.add(vec.X, vec.Y, vec.Z);
	}

	public Vector3(float x, float y, float z) {
		X = x;
		Y = y;
		Z = z;
	}

	public void add(float all) {
		add(all, all, all);
	}

	public void sub(float X, float Y, float Z) {
		this.X -= X;
		this.Y -= Y;
		this.Z -= Z;
	}

	public void add(float X, float Y, float Z) {
		this.X += X;
		this.Y += Y;
		this.Z += Z;
	}

	public Vector3 getUnitVector(Vector3 v) {
		// Divides each component by this vector's length, so (3,4,0) has length 5 and gives
		// (0.6,0.8,0); v may be this same instance because mag is read first, and a zero vector
		// yields NaN components.
		float mag = this.getMagnitude();
		v.X = this.X / mag;
		v.Y = this.Y / mag;
		v.Z = this.Z / mag;
		return v;
	}

	public float getMagnitude() {
		return (float) (Math.sqrt(X * X + Y * Y + Z * Z));
	}

	public void setVector(Vector2 vec) {
		// Copies only X and Y from the 2D vector and keeps the current Z.
		setVector(vec.X, vec.Y, this.Z);
	}

	public void setVector(Vector3 vec) {
		setVector(vec.X, vec.Y, vec.Z);
	}

	public void setVector(float X, float Y, float Z) {
		this.X = X;
		this.Y = Y;
		this.Z = Z;
	}

	public void mult(float amount) {
		X *= amount;
		Y *= amount;
		Z *= amount;
	}

	public void div(float amount) {
		X /= amount;
		Y /= amount;
		Z /= amount;
	}

	public static float getDistance(Vector3 vec1, Vector3 vec2) {
		return (float) Math.sqrt(getDistanceSquare(vec1, vec2));
	}

	public boolean isEqualVector2(Vector3 vec2) {
		// Compares only X and Y with exact float equality and ignores Z.
		if (this.X == vec2.X && this.Y == vec2.Y)
			return true;
		return false;
	}

	public static float getDistanceSquare(Vector3 vec1, Vector3 vec2) {
		float vX = vec1.X - vec2.X;
		float vY = vec1.Y - vec2.Y;
		float vZ = vec1.Z - vec2.Z;
		return vX * vX + vY * vY + vZ * vZ;
	}

	public static Vector3 calcDirUnitVector(Vector3 v1, Vector3 v2, Vector3 v) {
		// Reuses v for both the difference and its normalized result, so the returned vector is
		// the same instance as v.
		v = calcDirVector(v1, v2, v);
		return v.getUnitVector(v);
	}

	public static Vector3 calcDirVector(Vector3 v1, Vector3 v2, Vector3 v) {
		// The direction points from v1 to v2, so it is v2 minus v1.
		v.X = v2.X - v1.X;
		v.Y = v2.Y - v1.Y;
		v.Z = v2.Z - v1.Z;
		return v;
	}

	@Override
	public void reset() {

		Z = 0;
		Y = 0;
		X = 0;
	}
}
