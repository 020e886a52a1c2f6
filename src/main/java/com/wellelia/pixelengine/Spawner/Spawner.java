/*
 * An empty class: it declares no fields or methods at all.
 */
package com.wellelia.pixelengine.Spawner;

public class Spawner
{
}
