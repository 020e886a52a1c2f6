/*
 * A bare node with public links that the list classes read and write directly.
 */
package com.wellelia.pixelengine.Utility;

/**
 * A removed node keeps its Next and object, so a walk that removes the node it stands on can go on.
 */
public class LinkedListNode<T>
{
	public LinkedListNode<T> Next;
	public LinkedListNode<T> Prev;
	public T object;
}
