/*
 * Draws a line between two points as a composite object: one stretched quad for the line and flow
 * quads that slide along it through cyclic move effects. setLine centres this object at the
 * midpoint and rotates it to the segment's angle, so the children only need local X offsets.
 * setColor derives brighter tints for the line and flows from one base color. The constructor must
 * build the quads before setLine, because setLine rescales them.
 */
package com.wellelia.game.objects;

import com.wellelia.pixelengine.Effects.MoveCyclic;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

	public class Line extends UIObject
	{
		private UIObject line;
		private UIObject flow1;
		private UIObject flow2;
		public MoveCyclic move1;
		private MoveCyclic move2;
		
		public Line()
		{
			isColorChild = true;
			// Children survive recycling, so a pooled Line keeps the quads added here instead of
			// losing them.
			keepChildrenOnRecycle = true;
			
			line = new UIObject();
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
			line.setImage(image);
			add(line);
			
			flow1 = new UIObject();
			image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
			flow1.setImage(image);
			add(flow1);
			
			flow2 = new UIObject();
			image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
			flow2.setImage(image);
			
			move1 = new MoveCyclic();
			move1.setTimeToFinish(400L);
			// The slide bounds are offsets from the centre, taken from the sizes at construction
			// time; setLine rescales the quads but does not recompute these bounds.
			move1.setFinalPosition(line.getScaledHalfWidth() * 0.23f + flow1.getScaledHalfWidth(), 0);
			move1.setStartPosition(-line.getScaledHalfWidth() * 0.23f - flow1.getScaledHalfWidth(), 0);
			flow1.addEffect(move1);
			
			move2 = new MoveCyclic();
			move2.setTimeToFinish(600L);
			move2.setFinalPosition(line.getScaledHalfWidth() + flow2.getScaledHalfWidth(), 0);
			move2.setStartPosition(-line.getScaledHalfWidth() - flow2.getScaledHalfWidth(), 0);
			flow2.addEffect(move2);
		}
		
		public void setLine(Vector3 start, Vector3 end, boolean isFlow)
		{
			move1.setTime(ObjectRegistry.timeSystem.timer500);
			float diffX = end.X - start.X;
			float diffY = end.Y - start.Y;
			// Example: start (0,0) and end (30,40) give dist 50, which puts this object at (15,20)
			// with rotation about 53.13 degrees and stretches the line child to 50 units along
			// local X.
			float dist = (float)Math.sqrt(diffX*diffX + diffY*diffY);
			// line
			line.rotation = 0;
			line.imageScale.setBaseValueX(dist / line.getWidth());
			line.imageScale.setBaseValueY(0.16666667f);
			setPosition((start.X + end.X) / 2, (start.Y + end.Y) / 2);
			// The angle is set on this parent object, while the line child keeps rotation 0 and
			// sits at local offsets along X.
			rotation = (float)Math.toDegrees(Math.atan2(diffY, diffX));
			
			// flow1
			flow1.imageScale.setBaseValueX(dist*0.1f / flow1.getWidth());
			// The flow quad is as long as 10% of the line; with dist 50 it spans 5 units.
			flow1.imageScale.setBaseValueY(0.125f);
			flow1.setPosition(0, 0);
			
			if (isFlow)
			{
				// isFlow only shows or hides flow1 through its opacity, and its motion keeps
				// running either way.
				flow1.color.setOpacity(1);
			}
			else
				flow1.color.setOpacity(0);
			// flow2
			flow2.imageScale.setBaseValueX(flow1.imageScale.getBaseX());
			flow2.imageScale.setBaseValueY(flow1.imageScale.getBaseY());
			flow2.setPosition(-line.getScaledHalfWidth() - flow2.getScaledHalfWidth(), 0);
		}
		
		public void setColor(PixelColor color)
		{
			// Each channel is lifted by 40/255 for the line and by 150/255 for the flows. Alpha is
			// forced to 1, so the alpha of the base color is ignored.
			line.color.setColor(color.color[0] + (40f/255f), color.color[1] + (40f/255f), color.color[2] + (40f/255f), 1);
			PixelColor flowColor = flow1.color;
			flowColor.setColor(color.color[0] + (150f/255f), color.color[1] + (150f/255f), color.color[2] +(150f/255f), 1);
			// flow2 copies the color already set on flow1 rather than computing it again.
			flow2.color.setColor(flowColor);
		}
	}
