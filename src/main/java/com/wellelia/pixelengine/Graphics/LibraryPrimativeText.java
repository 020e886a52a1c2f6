/*
 * Keeps a reference-counted table of PrimativeText objects, so equal keys share one texture. Every
 * method is synchronized on the library, so a count change on one thread and a sweep on the GL
 * thread never interleave. A marked text stays in the table until removeMarkForDelete runs, and
 * allocating it again before then clears the mark and revives it with its texture.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;

import com.wellelia.pixelengine.DrawableObject;

import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shares texts by key: the id when set, else the text. Each allocation counts a use and each
 * release drops one; a text with no uses left is marked, and its texture is deleted on the GL
 * thread by removeMarkForDelete.
 */
public class LibraryPrimativeText
{
	private Hashtable<String, PrimativeText> mTexts = new Hashtable<String, PrimativeText>();
	
	/**
	 * Returns the text already allocated under the same key if there is one, so its style wins.
	 */
	public synchronized PrimativeText allocateText(PrimativeText t)
	{
		// Precondition: id or text must be set, because a null key makes the Hashtable lookup
		// throw NullPointerException.
		String key = t.id != null ? t.id : t.getText();
		PrimativeText cached = allocateText(key);
		if (cached != null)
			return cached;
		t.measure();
		t.uses = 1;
		mTexts.put(key, t);
		return t;
	}
	
	/**
	 * Returns null when nothing is allocated under the key.
	 */
	public synchronized PrimativeText allocateText(String key)
	{
		PrimativeText t = mTexts.get(key);
		if (t != null)
		{
			t.uses++;
			t.markedForDelete = false;
		}
		return t;
	}
	
	public synchronized void autoDeallocateText(DrawableObject owner)
	{
		PrimativeText t = (PrimativeText)owner.getImage().mImage;
		if (--t.uses <= 0)
			t.markedForDelete = true;
	}
	
	public synchronized void flagAllForReload()
	{
		// Zeroing textureID makes the next bind upload again; no glDeleteTextures is issued here.
		for (PrimativeText t : mTexts.values())
			t.textureID = 0;
	}
	
	public synchronized void loadAll(Context context, GL10 gl)
	{
		// bind skips texts whose texture already belongs to this GL, and PrimativeText.load
		// refuses those marked for delete.
		for (PrimativeText t : mTexts.values())
			t.bind(gl);
	}
	
	public synchronized void flagAllForDelete()
	{
		for (PrimativeText t : mTexts.values())
		{
			t.uses = 0;
			t.markedForDelete = true;
		}
	}
	
	public synchronized void removeMarkForDelete(GL10 gl)
	{
		Iterator<PrimativeText> it = mTexts.values().iterator();
		while (it.hasNext())
		{
			PrimativeText t = it.next();
			if (t.markedForDelete)
			{
				t.unload(gl);
				// Removing through the iterator is what lets entries go mid-loop without a
				// ConcurrentModificationException.
				it.remove();
			}
		}
	}
}
