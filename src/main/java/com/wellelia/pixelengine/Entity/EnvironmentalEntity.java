/*
 * Moves a drawable object by its velocity each frame, damps that velocity with friction and then
 * runs its AI actions.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.AI.AIAction;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector2;

/**
 * A free-moving object. velocity is in units per second and loses the friction share of itself on
 * every update; attached AI actions run after the move.
 */
public class EnvironmentalEntity extends DrawableObject
{
	public Vector2 velocity = new Vector2();
	public ObjScale frictionX = new ObjScale();
	public ObjScale frictionY = new ObjScale();
	public ObjScale entityScale = new ObjScale();

	private BaseObjectLinkedList aiActions = new BaseObjectLinkedList();

	public void addAIAction(AIAction action)
	{
		// Sets the action's owner to this entity before adding it; reset later recycles the whole
		// list.
		action.mOwner = this;
		aiActions.add(action);
	}

	@Override
	public void update()
	{
		super.update();

		// For example, friction 0.02 takes 2% of the speed each update.
		velocity.X -= velocity.X * frictionX.getBase();
		velocity.Y -= velocity.Y * frictionY.getBase();
		// Friction applies per update, not per millisecond, while the move scales by ElapsedTime:
		// at 100 units/s, a 16 ms frame moves 1.6 units.
		setPosition(position.X + velocity.X * TimeSystem.ElapsedTime / 1000.0f, position.Y + velocity.Y * TimeSystem.ElapsedTime / 1000.0f);

		// An action may recycle this entity, which empties the list, so the walk stops there.
		LinkedListNode walker = aiActions.getRoot();
		while (walker != null && isValid)
		{
			AIAction action = (AIAction) walker.object;
			// The next node is taken before execute, so the walk does not depend on the current
			// node after its action has run.
			walker = walker.Next;
			action.execute();
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		velocity.setVector(0, 0);
		aiActions.recycle();
	}
}
