/*
 * Keeps screens in two ordered lists, a transition layer above a UI layer, and routes per-frame
 * update, draw scheduling, back-button presses and reset through them. Update and back-button
 * handling walk each list from its root, transition layer first, and stop at the first blocking
 * screen. Draw scheduling walks from each list's end back to its root, UI layer first, so the root
 * screens are scheduled last. A separate static id table registers screens for bulk preloading,
 * allocation and repositioning.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

import java.util.Hashtable;
import java.util.Iterator;

public class ScreenManager
{
	public boolean running = true;
    private BaseObjectLinkedList mTransitionLayer = new BaseObjectLinkedList(10);
    private BaseObjectLinkedList mUILayer = new BaseObjectLinkedList(10);
    
    /**
     * Static, so registrations are shared by every manager instance. Hashtable iteration order is
     * unspecified, so the bulk calls below visit screens in no fixed order.
     */
    private static Hashtable<String, Screen> mTable = new Hashtable<String, Screen>();
    
    public static Screen AddManageScreen(String screenId, Screen screen)
    {
    	// putIfAbsent returns the screen already held under a taken id, or null if the id was
    	// free. Hashtable itself throws NullPointerException for a null id or screen.
    	Screen check = mTable.putIfAbsent(screenId, screen);
    	
    	// An id may be registered only once, and a repeat throws and keeps the first screen.
    	if(check != null)
    	{
    		throw new NullPointerException();
    	}
    	
    	return screen;
	}
    /**
     * Returns null for an id that was never registered.
     */
    public static Screen GetManageScreen(String screenId)
    {
    	return mTable.get(screenId);
	}
    
    public static void PreloadManageScreen()
    {
        Iterator<Screen> iterator = mTable.values().iterator();
        
        while(iterator.hasNext())
        	iterator.next().preloadTextures();
	}
    public static void AllocateManageScreen()
    {
        Iterator<Screen> iterator = mTable.values().iterator();
        
        while(iterator.hasNext())
        	iterator.next().allocate();
	}
    
    public static void RepositionManageScreen()
    {
        Iterator<Screen> iterator = mTable.values().iterator();
        
        while(iterator.hasNext())
        	iterator.next().reposition();
	}
    
    /**
     * Returns true when some screen consumed the press. Each transition screen is offered it
     * before any UI screen. Example: a non-blocking transition screen returns false, and the base
     * Screen below it deactivates and returns true, so the UI screen closes and true comes back.
     */
    public boolean doBackButton()
    {
    	// The transition screens set this block while they fade, so presses are dropped until it
    	// is cleared.
    	if(InputSystem.isBlockInput())
    		return false;
    	
    	LinkedListNode walker = mTransitionLayer.getRoot();
    	
    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		// The next node is read before the call because the base doBackButton deactivates the
    		// screen, which removes it from its list.
    		walker = walker.Next;
    		
    		if(screen != null)
    		{
	            if(screen.doBackButton())
	                return true;
	            
	            if(screen.isBlocking()) // blocking screens hide the ones below
	                return false;
    		}
		}
    	
    	walker = mUILayer.getRoot();
    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Next;
    		
    		if(screen != null)
    		{
    			if(screen.doBackButton())
                	return true;
    			
	            if(screen.isBlocking()) // blocking screens hide the ones below
	                return false;
    		}
		}
    	
    	return false;
    }

    /**
     * Prefers the transition layer's root screen, then the UI layer's root. Returns null when both
     * layers are empty.
     */
    public Screen top()
    {
        if(mTransitionLayer.getCount() > 0)
            return (Screen)mTransitionLayer.getRoot().object;
        if(mUILayer.getCount() > 0)
            return (Screen)mUILayer.getRoot().object;
        return null;
    }

    public Screen topUILayer()
    {
        if(mUILayer.getCount() > 0)
            return (Screen)mUILayer.getRoot().object;
        return null;
    }

    public void update()
    {
    	LinkedListNode walker = mTransitionLayer.getRoot();

    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		// Advance before updating, because a finished fade-out can call deactivate during
    		// update and remove the transition screen from this list.
    		walker = walker.Next;
    		
    		screen.update();
    		if(screen.isBlocking()) // blocking screens hide the ones below, including the UI layer
                return;
		}

        // Reached only when no transition screen is blocking.
        walker = mUILayer.getRoot();

    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Next;
    		
    		if(screen != null)
    		{
	    		screen.update();
	    		if(screen.isBlocking()) // blocking screens hide the ones below
	                break;
    		}
		}
    }

    public void scheduleForDraw()
    {
    	// Walks back from the end node so that screens nearer the root are scheduled later. The
    	// transition layer follows the UI layer for the same reason.
    	LinkedListNode walker = mUILayer.getEndNode();

    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Prev;
    		
    		if(screen != null)
    			screen.scheduleForDraw();
		}

        walker = mTransitionLayer.getEndNode();

    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Prev;

    		if(screen != null)
    			screen.scheduleForDraw();
		}
    }

    public Screen addToTransitionLayer(Screen screen)
    {
        if(screen == null)
            return null;
        // The flag is set even when the screen is already listed. Only a newly pushed screen gets
        // an immediate update.
        screen.setActive(true);
        if(mTransitionLayer.find(screen) == null)
        {
        	mTransitionLayer.push(screen);
            screen.update();
        }
        return screen;
    }
    
    public Screen addToUILayer(Screen screen)
    {
        if(screen == null)
            return null;
        screen.setActive(true);
        if(mUILayer.find(screen) == null)
        {
            mUILayer.push(screen);
            screen.update();
        }
        return screen;
    }
    
    /**
     * Clears the active flag whether or not the screen was in the list.
     */
    public void removeFromTransitionLayer(Screen screen)
    {
        screen.setActive(false);
        mTransitionLayer.remove(screen);
    }
    
    public void removeFromUILayer(Screen screen)
    {    	
        screen.setActive(false);
        mUILayer.remove(screen);
    }
    
    /**
     * Resets every screen in both layers, walking each from end to root. Screens stay in their
     * layers.
     */
    public void reset()
    {
    	LinkedListNode walker = mTransitionLayer.getEndNode();

    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Prev;
    		
    		screen.reset();
		}

        walker = mUILayer.getEndNode();
        
    	while(walker != null)
    	{
    		Screen screen = (Screen) walker.object;
    		walker = walker.Prev;
    		
    		screen.reset();
		}
    }
}
