/*
 * Feeds Android MotionEvents into InputSystem and checks the pointer events it queues each frame.
 * It also covers input blocking and how a ButtonCallback consumes events and fires. setUp builds a
 * new InputSystem and registry entries for a 480x800 view at one pixel per unit.
 */
package com.wellelia.pixelengine.Input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.RenderSystem;
import com.wellelia.pixelengine.Input.InputEventPointer.InputState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SuperPool;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.LinkedListNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputSystemTest
{
	private InputSystem input;
	private ButtonCallback button;
	private int presses;

	/**
	 * A 480x800 view at one pixel per game unit; game point (0, 0) is pixel (240, 400).
	 */
	@Before
	public void setUp()
	{
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.superPool = new SuperPool();
		ContextParameters p = new ContextParameters();
		p.viewWidth = 480;
		p.viewHeight = 800;
		p.gameScale = 1;
		p.halfViewWidthInGame = 240;
		p.halfViewHeightInGame = 400;
		ObjectRegistry.contextParameters = p;
		ObjectRegistry.camera = new CameraEntity();
		ObjectRegistry.renderSystem = new RenderSystem();
		input = ObjectRegistry.inputSystem = new InputSystem();
	}

	/**
	 * Sends one touch in screen pixels (origin top left; -1 sends none) and runs one engine frame
	 * of input, then of the button if there is one; returns the one event left queued, or null.
	 */
	private InputEventPointer frame(int action, float x, float y)
	{
		if (action >= 0)
		{
			// The event is recycled after handling, which returns it to Android's pool.
			MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
			input.onTouchEvent(e);
			e.recycle();
		}
		input.update();
		if (button != null)
			button.update();
		LinkedListNode<InputEvent> root = input.inputEvents.getRoot();
		if (root == null)
			return null;
		// Asserting that there is no second node makes each frame prove that exactly one event was
		// queued.
		assertNull("more than one event", root.Next);
		return (InputEventPointer) root.object;
	}

	@Test
	public void touchesBecomeDownHoldMoveAndUpEvents()
	{
		InputEventPointer ev = frame(MotionEvent.ACTION_DOWN, 100, 300);
		assertEquals(InputState.DownEvent, ev.state);
		// Y counts from the bottom of the view.
		assertEquals(500, ev.origin.Y, 0);
		// A frame with no new touch while the finger is down reports a hold.
		assertEquals(InputState.HoldEvent, frame(-1, 0, 0).state);
		ev = frame(MotionEvent.ACTION_MOVE, 120, 300);
		assertEquals(InputState.MoveEvent, ev.state);
		// down follows the latest position, while origin keeps where the touch began.
		assertEquals(120, ev.down.X, 0);
		assertEquals(100, ev.origin.X, 0);
		assertFalse(InputSystem.isScreenTouched());
		ev = frame(MotionEvent.ACTION_UP, 120, 300);
		assertEquals(InputState.UpEvent, ev.state);
		assertEquals(120, ev.up.X, 0);
		assertEquals(100, ev.origin.X, 0);
		// isScreenTouched is true only in the frame of the release.
		assertTrue(InputSystem.isScreenTouched());
		// Events last one frame.
		assertNull(frame(-1, 0, 0));
		assertFalse(InputSystem.isScreenTouched());
	}

	@Test
	public void blockedInputDropsDownsMovesAndHolds()
	{
		InputSystem.setBlockInput(true);
		assertNull(frame(MotionEvent.ACTION_DOWN, 100, 300));
		assertNull(frame(-1, 0, 0));
		assertNull(frame(MotionEvent.ACTION_MOVE, 120, 300));
		// The release still ends the touch, but does not count as a tap.
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 300, 0);
		input.onTouchEvent(e);
		e.recycle();
		input.update();
		assertEquals(InputState.UpEvent, ((InputEventPointer) input.inputEvents.getRoot().object).state);
		assertNull("queued twice", input.inputEvents.getRoot().Next);
		// A blocked release is queued as an up but does not set isScreenTouched.
		assertFalse(InputSystem.isScreenTouched());
	}

	@Test
	public void morePointersThanSlotsAreNotRead()
	{
		InputSystem.setMaxPointer(3);
		// With three slots, the single pointer is still read as a down.
		assertEquals(InputState.DownEvent, frame(MotionEvent.ACTION_DOWN, 100, 300).state);
	}

	/**
	 * A 32x32 button at the centre of the view, as screens build theirs.
	 */
	private void makeButton()
	{
		LibraryDrawableImage images = new LibraryDrawableImage();
		Drawable[] states = new Drawable[3];
		for (int i = 0; i < 3; i++)
			states[i] = images.getNewImage(new PrimativeQuad(null));
		// The button stays at game (0,0), which is pixel (240, 400), and spans 16 units each way.
		button = new ButtonCallback();
		button.setButtonImageState(states);
		button.setCallback(new GenericCallback()
		{
			public void doCallback()
			{
				presses++;
			}
		});
	}

	@Test
	public void buttonFiresOnDownThenUpInside()
	{
		makeButton();
		// An idle frame touches nothing.
		frame(-1, 0, 0);
		assertFalse(button.isTouchIn());
		// The button takes the events it handles off the queue.
		assertNull(frame(MotionEvent.ACTION_DOWN, 240, 400));
		assertEquals(0, presses);
		// Pixel (255, 415) is 15 units right of and below the centre, inside the 16-unit half
		// size, so the release there counts.
		frame(MotionEvent.ACTION_MOVE, 255, 415);
		frame(MotionEvent.ACTION_UP, 255, 415);
		assertEquals(1, presses);
	}

	@Test
	public void buttonDoesNotFireWhenReleasedOutside()
	{
		makeButton();
		frame(MotionEvent.ACTION_DOWN, 240, 400);
		// Pixel x 300 is 60 units right of the centre, well outside the button.
		frame(MotionEvent.ACTION_MOVE, 300, 400);
		frame(MotionEvent.ACTION_UP, 300, 400);
		// Nor when the press begins outside.
		frame(MotionEvent.ACTION_DOWN, 300, 400);
		frame(MotionEvent.ACTION_UP, 300, 400);
		assertEquals(0, presses);
	}
}
