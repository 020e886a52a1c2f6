/*
 * Entity with an optional background UIObject that it keeps in step: each update copies position,
 * scale and alpha onto it. Drawing schedules the background just before the entity, and recycling
 * recycles it and drops the reference.
 */
package com.wellelia.game.objects;

import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Entity.UIObject;

public class NeonEntity extends EnvironmentalEntity{
	public UIObject bg;
	
	public void setBG(UIObject bg){this.bg = bg;}
	@Override
	public void update()
	{
		super.update();
		setBGValues();
	}

	public void setBGValues()
	{
		if (bg != null)
		{
			bg.position.setVector(position);
			bg.imageScale.setBaseValue(imageScale.getBase());
			bg.imageScale.setAdditionalValue(imageScale.getAdditional());
			bg.color.color[3] = color.color[3];
		}
	}
	
	@Override
	public void scheduleForDraw()
	{
		if (bg != null)
			bg.scheduleForDraw();
		super.scheduleForDraw();
	}
	
	@Override
	public void recycle()
	{
		super.recycle();
		if (bg != null)
			bg.recycle();
		bg = null;
	}
}
