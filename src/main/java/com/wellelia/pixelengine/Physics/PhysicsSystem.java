/*
 * Declares an empty class that holds no state and runs no code.
 */
package com.wellelia.pixelengine.Physics;

public class PhysicsSystem
{
}
