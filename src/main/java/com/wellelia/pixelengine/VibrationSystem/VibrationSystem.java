/*
 * Declares an empty public class that has no fields or methods.
 */
package com.wellelia.pixelengine.VibrationSystem;

public class VibrationSystem
{
}
