/*
 * Checks how RenderSystem and GameRenderer compose a child with its image-less parent. Position,
 * scale, rotation and alpha are combined into the child's render element, which both drawing and
 * hit tests use. setUp fixes the view at 2 pixels per game unit and places a 32x32 child 10 units
 * right of a parent scaled by 2.
 */
package com.wellelia.pixelengine.Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SuperPool;
import com.wellelia.pixelengine.UI.SliderList2;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class RenderSystemTest
{
	private GameRenderer renderer = new GameRenderer(null, false);
	private UIObject parent = new UIObject();
	private UIObject child = new UIObject();

	@Before
	public void setUp()
	{
		// A 960x1600 view: 2 pixels per game unit, game point (0, 0) at its centre.
		ContextParameters p = new ContextParameters();
		p.viewWidth = 960;
		p.viewHeight = 1600;
		p.gameScale = 2;
		p.halfViewWidthInGame = 240;
		p.halfViewHeightInGame = 400;
		ObjectRegistry.contextParameters = p;
		ObjectRegistry.superPool = new SuperPool();
		ObjectRegistry.camera = new CameraEntity();
		ObjectRegistry.renderSystem = new RenderSystem();
		ObjectRegistry.gameRenderer = renderer;

		// A 32x32 child of an image-less parent, as screens and layers are.
		parent.imageScale.setBaseValue(2);
		child.setImage(new LibraryDrawableImage().getNewImage(new PrimativeQuad(null)));
		child.setPosition(10, 0);
		parent.add(child);
	}

	@Test
	public void childIsDrawnWithItsParentsPositionScaleRotationAndAlpha() throws Exception
	{
		parent.setPosition(100, 50);
		parent.rotation = 90;
		parent.color.setOpacity(0.5f);

		// The offset 10 is doubled and turned a quarter: 20 units above the parent.
		RenderElement world = child.getRElement();
		assertEquals(100, world.position.X, 1e-4);
		assertEquals(70, world.position.Y, 1e-4);
		assertEquals(32, world.scaledHalfWidth, 0);

		parent.scheduleForDraw();
		ObjectRegistry.renderSystem.swap();
		// The renderer's draw queue is private, so it is read by reflection after swap.
		Field f = GameRenderer.class.getDeclaredField("mDrawQueue");
		f.setAccessible(true);
		TFixedSizeArray<?> queue = (TFixedSizeArray<?>) f.get(renderer);
		// Only the child has an image, so exactly one element is queued.
		assertEquals(1, queue.getCount());
		RenderElement drawn = (RenderElement) queue.getArray()[0];
		// Pixels are (game + half view) * 2, so x is (100 + 240) * 2 = 680 and y is (70 + 400) * 2
		// = 940, and the half width 32 becomes 64.
		assertEquals(680, drawn.position.X, 1e-3);
		assertEquals(940, drawn.position.Y, 1e-3);
		assertEquals(64, drawn.scaledHalfWidth, 0);
		assertEquals(90, drawn.rotation, 0);
		assertEquals(0.5f, drawn.color[3], 0);
	}

	@Test
	public void hitTestUsesTheComposedElement()
	{
		// Centre 20 units right of the view's centre, 32 units each way; edges count. Touch
		// points are pixels from the bottom left.
		assertTrue(child.pointIntersection(2 * (240 - 12), 2 * (400 + 32)));
		assertTrue(child.pointIntersection(2 * (240 + 52), 2 * (400 - 32)));
		assertFalse(child.pointIntersection(2 * (240 - 12) - 1, 800));
		assertFalse(child.pointIntersection(2 * 260, 2 * (400 + 32) + 1));
	}

	@Test
	public void densityScaledSizeKeepsItsBounds()
	{
		// 64 pixels at density 2 are the image's own 32 units, on an object already measured.
		ObjectRegistry.contextParameters.densityScale = 2;
		child.isDensityScale = true;
		// Measuring first covers an object whose size was already computed.
		child.getScaledWidth();
		// 64 pixels at density 2 are 32 units, or 16 each way, which the parent doubles to the
		// same 32 as before.
		child.setWidth(64);
		child.setHeight(64);
		assertTrue(child.pointIntersection(2 * (240 - 12), 2 * (400 + 32)));
		assertFalse(child.pointIntersection(2 * (240 - 12) - 1, 800));
	}

	@Test
	public void clearedListStacksNewItemsFromItsTop()
	{
		ObjectRegistry.libraryDrawableImage = new LibraryDrawableImage();
		SliderList2 list = new SliderList2(480, 800, true, 25);
		UIObject item = new UIObject();
		item.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null)));
		list.addItem(item);
		float top = item.position.Y;
		// Re-adding after clearList must place the item at the same Y as the first add.
		list.clearList();
		list.addItem(item);
		assertEquals(top, item.position.Y, 0);
	}
}
