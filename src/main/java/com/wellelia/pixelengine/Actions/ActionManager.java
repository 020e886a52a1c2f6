/*
 * Holds the pending actions in one list guarded by this object's lock.
 */
package com.wellelia.pixelengine.Actions;

import java.util.ArrayList;

/**
 * The engine thread calls update() once per frame. Actions may be added from any thread.
 */
public class ActionManager
{
	private ArrayList<Action> mActions = new ArrayList<Action>();

	public synchronized void add(Action a)
	{
		mActions.add(a);
	}

	/**
	 * Updates every active action in the order added and drops those that have deactivated.
	 */
	public synchronized void update()
	{
		// size is read again on each pass and the index steps back after a removal, so no action
		// is skipped. An action added by another action's update on this thread joins the same
		// pass, since the lock is reentrant.
		for (int i = 0; i < mActions.size(); i++)
		{
			Action a = mActions.get(i);
			if (a.mActive)
				a.update();
			if (!a.mActive)
				mActions.remove(i--);
		}
	}
}
