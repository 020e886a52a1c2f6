/*
 * Base for timed effects attached to a DrawableObject: subclasses supply update, and
 * EffectManager.add activates them. deactivate tears an effect down in a fixed order: it reports
 * to the manager's group counter, detaches from the owner, runs the callback once, optionally
 * recycles the owner and then recycles itself. Because of the mIsActive check, that teardown runs
 * at most once per activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.Timer;

	public abstract class Effect extends BaseObject
	{
		protected DrawableObject mOwner;
		/**
		 * A protected variable for keeping track of the time an Affect takes to
		 * finish
		 */
		protected long mTimeToFinish = 5000;
		/**
		 * A protected variable for keeping track of the time an Affect takes to
		 * start after activation
		 */
		protected long mTimeToStart;
		protected Timer mStartTimer = new Timer(0);
		protected boolean mIsActive;
		/**
		 * EffectManager.add reads this to decide what happens when an effect of the same class is
		 * already attached.
		 */
		protected byte onDuplicateType;
		public boolean removeOnDeactivate;
		/**
		 * Group id for EffectManager callbacks; reset sets it to -1, and only ids above zero are
		 * counted.
		 */
		public int id;

		protected GenericCallback callback;

		public void reset()
		{
			id = -1;
			mTimeToFinish = 5000;
			// Re-arms the start delay to the stored mTimeToStart.
			mStartTimer.set(mTimeToStart);
			mStartTimer.reset();
			callback = null;
			mOwner = null;
			removeOnDeactivate = false;
			mIsActive = false;
			callback = null;
		}

		public void setOwner(DrawableObject entity)
		{
			mOwner = entity;
		}

		public DrawableObject getOwner()
		{
			return mOwner;
		}

		public boolean isActive()
		{
			return mIsActive;
		}

		public void setTimeToStart(long timeToStart)
		{
			mTimeToStart = timeToStart;
			mStartTimer.set(mTimeToStart);
			mStartTimer.reset();
		}

		public void setTimeToFinish(long timeToFinish)
		{
			mTimeToFinish = timeToFinish;
		}

		public byte getOnDuplicateType()
		{
			return onDuplicateType;
		}

		public abstract void update();

		public void setCallback(GenericCallback callback)
		{
			this.callback = callback;
		}

		public void deactivate()
		{
			if(mIsActive)
			{
				EffectManager.checkInEffect(this);
				// The owner is kept here because mOwner is cleared below but may still need
				// recycling.
				DrawableObject toRecycle = mOwner;
				// The flag is cleared before the owner and callback run, so a nested deactivate on
				// this effect returns at once.
				mIsActive = false;

				if (mOwner != null)
				{
					mOwner.removeEffect(this);
					mOwner = null;
				}

				if (callback != null)
				{
					callback.doCallback();
					callback = null;
				}
				if(removeOnDeactivate && toRecycle.isValid)
				{
					toRecycle.recycle();
				}
				recycle();
			}

		}

		public void setRecycleOnDeactivate(boolean toggle)
		{
			removeOnDeactivate = toggle;
		}
		public void activate()
		{
			mIsActive = true;
		}
	}
