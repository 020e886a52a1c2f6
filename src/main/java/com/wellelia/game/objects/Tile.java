/*
 * Models one touchable cell of the path board: it counts how many times the path has stepped on it
 * (numDown, 0 to MAXNUMDOWN) and keeps a layered set of dots whose colour and size animate from
 * that count and from the tile's role in the path. Each pointer press or touch first tries
 * checkAndUndo and, if that declines, checkAndDoNext. These two update the shared board state
 * (currentTile, startTile, path, lines, touch target) and the tile's own next/prev stacks, then
 * call mark to repaint the tiles involved. The board and the neighbors array must be filled in
 * before input arrives, and reset empties neighbors again. doWin, clear and bobble are visual
 * effects on the same layers.
 */
package com.wellelia.game.objects;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.Stack;

public class Tile extends TouchableObject {
	public Board board;
	public boolean isStart = false;
	public boolean isEnd = false;
	public boolean isCurrent = false;

	/**
	 * Set by changeTileState and cleared at the end of mark, so only the first mark after a count
	 * change recolours the layers and spawns sparks.
	 */
	private boolean tileChanged = false;
	/**
	 * Set in onDown only when the tile was already lit before the press, and cleared again when
	 * that press performed an undo.
	 */
	private boolean canToggle = false; // whether releasing the pointer may step this tile back down

	public UIObject bgDot;
	public UIObject glowDot;
	public UIObject hole;
	public UIObject tile;
	public UIObject light;
	public UIObject highlight;
	public UIObject dotring;
	public UIObject marker;

	public Drawable dotlit;

	/**
	 * Kept within 0..MAXNUMDOWN by changeTileState and used as the index into Global.colors for
	 * every colour on this tile.
	 */
	public int numDown = 0;

	// BackTrack
	public Stack<Tile> next;
	/**
	 * A tile entered several times pushes one entry per step, so next holds the tiles stepped to
	 * from here and prev holds the tiles stepped from, in matching order; checkAndUndo pops one
	 * from each side.
	 */
	public Stack<Tile> prev;
	/**
	 * Four adjacent-tile slots; checkAndDoNext accepts a step onto this tile only when one slot
	 * holds the board's current tile.
	 */
	public Tile[] neighbors;
	private TileState tileState;
	/**
	 * Upper cap for numDown; a tile already at this count refuses further steps in checkAndDoNext.
	 */
	public static int MAXNUMDOWN = 4;

	public Vector3 gridPos;

	/**
	 * Durations in milliseconds of the three chained colour stages in doWin, matching its three
	 * scale stages (200, 150, 150).
	 */
	public static final long winFlicker1 = 200;
	public static final long winFlicker2 = 150;
	public static final long winFlicker3 = 150;

	/**
	 * Current marks the head of the path, Previous the tile just behind it, and None every other
	 * tile.
	 */
	enum TileState {
		Current, Previous, None
	}

	public Tile() {
		// Keeps the layered children built here attached when the object is recycled, since
		// nothing else rebuilds them.
		keepChildrenOnRecycle = true;
		numDown = 0;
		
		bgDot = new UIObject();
		bgDot.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("dot")));
		bgDot.color.color[3] = 0.5f;
		add(bgDot);
		
		hole = new UIObject();
		hole.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hole"));
		add(hole);
		
		//light is the entire effect that pops on the tile and contains the following
		//glowDot, tile, highlight, dotring, (all these change size together)
		light = new UIObject();
		add(light);
		
		dotlit = ObjectRegistry.libraryDrawableImage.getNewImage("dotlit");
		
		//glow behind tile gets big and small, and goes behind everything in light
		glowDot = new UIObject();
		glowDot.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotglow"));
		glowDot.imageScale.setBaseValue(1.1f);
		glowDot.color.setOpacity(0);
		light.add(glowDot);
		
		tile = new UIObject();
		tile.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));
		tile.color.setOpacity(0);
		light.add(tile);

		highlight = new UIObject();
		highlight.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotglow"));
		highlight.imageScale.setBaseValue(.25f);
		highlight.color.setOpacity(0);
		// Offsets the highlight from the tile centre by 5% and 20% of the tile's scaled half
		// height.
		highlight.setPosition(tile.getScaledHalfHeight() * .05f,tile.getScaledHalfHeight() * .2f);
		light.add(highlight);

		dotring = new UIObject();
		dotring.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotring"));
		dotring.imageScale.setBaseValue(.95f);
		dotring.color.setOpacity(0);
		light.add(dotring);

		marker = new UIObject();
		marker.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dotlit"));
		marker.color.setOpacity(0);
		add(marker);
		
		next = new Stack<Tile>();
		prev = new Stack<Tile>();
		neighbors = new Tile[4];

		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tile0"));

		tileState = TileState.None;

		gridPos = new Vector3();
		isMoveLock = true;
	}

	public void setGridPos(int x, int y) {
		gridPos.setVector(x, y, 0);
	}

	/**
	 * Animated counterpart of colorDot. With a count of 0 it fades all four light layers out: tile
	 * and glow over 270 ms, highlight and ring over 80 ms. With a positive count it restarts
	 * colour transitions only when the count has just changed; otherwise running effects are left
	 * alone.
	 */
	private void colorDotEffect(int numDown, boolean isTileChanged) {
		if (numDown == 0) {
			tile.clearEffects();
			glowDot.clearEffects();
			highlight.clearEffects();
			dotring.clearEffects();

			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setWaitTime(0);
			fade.setTimeToFinish(100 + 170);
			fade.setEndOpacity(0);
			tile.addEffect(fade);

			fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setWaitTime(0);
			fade.setTimeToFinish(100 + 170);
			fade.setEndOpacity(0);
			glowDot.addEffect(fade);

			fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setWaitTime(0);
			fade.setTimeToFinish(80);
			fade.setEndOpacity(0);
			highlight.addEffect(fade);

			fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setWaitTime(0);
			fade.setTimeToFinish(80);
			fade.setEndOpacity(0);
			dotring.addEffect(fade);
		} else {
			if (isTileChanged) {
				tile.clearEffects();
				glowDot.clearEffects();
				highlight.clearEffects();
				dotring.clearEffects();

				// One pooled scratch colour is rewritten for each layer and recycled at the end of
				// the branch.
				PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);

				ChangeColorEffect ce = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				color.setColor(Global.colors[numDown]);
				float rand = Utility.getRandomInt(0, 15);
				// Lightens every channel by (100 - rand)/255; for example rand 10 adds 90/255,
				// about 0.35.
				color.setColor(color.color[0] + (100f - rand) / 255, color.color[1] + (100f - rand) / 255, color.color[2] + (100f - rand) / 255, color.color[3]);
				ce.setColor(color);
				ce.setTimeToFinish(100 + 200);
				tile.addEffect(ce);

				ce = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				// The highlight target is the tile target plus another 40/255 on each channel.
				color.setColor(color.color[0] + 40f / 255, color.color[1] + 40f / 255, color.color[2] + 40f / 255, color.color[3]);
				ce.setColor(color);
				ce.setTimeToFinish(100 + 300);
				highlight.addEffect(ce);

				ce = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				color.setColor(Global.colors[numDown]);
				Global.colorBurn(color);
				ce.setColor(color);
				ce.setTimeToFinish(100 + 300);
				dotring.addEffect(ce);

				ce = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				color.setColor(Global.colors[numDown]);
				color.setColor(color.color[0] + 30f, color.color[1] + 30f, color.color[2] + 30f, .7f);
				// The glow fades to the unmodified palette colour for this count.
				ce.setColor(Global.colors[numDown]);
				ce.setTimeToFinish(100 + 200);
				glowDot.addEffect(ce);

				// bobble effect
				BobbleScaleEffect bobble = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
				bobble.setScaleFactor(1.3f);
				// Each lit tile gets its own random bobble period of 800 to 1150 ms, so tiles lit
				// together do not pulse in step.
				bobble.setTimeToFinish(Utility.getRandomInt(800, 1150));
				bobble.repeatCount = -1;
				glowDot.addEffect(bobble);
				color.recycle();
			}
		}
	}

	
	
	/**
	 * Sets the same layer colours as colorDotEffect immediately, with no transitions. The zero
	 * branch also hides bgDot, which the animated version leaves untouched.
	 */
	private void colorDot(int numDown) {	
		if (numDown == 0) {
			tile.color.setOpacity(0);
			bgDot.color.setOpacity(0);
			glowDot.color.setOpacity(0);
			highlight.color.setOpacity(0);
			dotring.color.setOpacity(0);

		} else {
			PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
			color.setColor(Global.colors[numDown]);
			float rand = Utility.getRandomInt(0, 15);
			color.setColor(color.color[0] + (100f - rand) / 255, color.color[1] + (100f - rand) / 255, color.color[2] + (100f - rand) / 255, color.color[3]);
			tile.color.setColor(color);
			tile.color.setOpacity(1);

			color.setColor(color.color[0] + 40f / 255, color.color[1] + 40f / 255, color.color[2] + 40f / 255, color.color[3]);
			highlight.color.setColor(color);
			highlight.color.setOpacity(1);

			color.setColor(Global.colors[numDown]);
			dotring.color.setColor(color);
			// The ring gets the base colour, and colorBurn is then applied to the ring's own
			// colour in place.
			Global.colorBurn(dotring.color);
			dotring.color.setOpacity(1);

			// bobble effect
			glowDot.clearEffects();
			BobbleScaleEffect se = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
			se.setScaleFactor(1.3f);
			se.setTimeToFinish(Utility.getRandomInt(800, 1150));
			se.repeatCount = -1;
			glowDot.addEffect(se);

			color.setColor(Global.colors[numDown]);
			// The glow is the base colour plus 100/255 per channel at 0.7 opacity.
			color.setColor(color.color[0] + 100f / 255, color.color[1] + 100f / 255, color.color[2] + 100f / 255, color.color[3]);
			glowDot.imageScale.setBaseValue(1.1f);
			glowDot.color.setColor(color);
			glowDot.color.setOpacity(.7f);

			color.recycle();
		}
	}

	/**
	 * Puts the tile into a path role and animates the light group to match. Previous restores full
	 * size and the dotlit image. Current shrinks the light to 0.67 and then bobbles it, and draws
	 * this tile above the others. None shrinks the light away at a count of 0, or returns it to
	 * full size otherwise.
	 */
	private void mark(TileState ts) {
		// Clearing first stops the endless bobble a Current tile started, so the new scale is not
		// fought by it.
		light.clearEffects();

		if (ts == TileState.Previous) {

			ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
			se.setEndSize(1);
			se.setTimeToFinish(400);
			light.addEffect(se);

			tileState = TileState.Previous;

			tile.setImage(dotlit);
		
		} else if (ts == TileState.Current) {
			colorDotEffect(numDown, tileChanged);
			
			// A tile just stepped on for the first time starts its light at 0.01 so the scale
			// effect grows it in from almost nothing.
			if (numDown == 1 && tileChanged) light.imageScale.setBaseValue(.01f);

			final ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
			se.setEndSize(.67f);
			se.setTimeToFinish(400);
			light.addEffect(se);
			// The 350 ms bobble starts only once the shrink to 0.67 has finished, so the two scale
			// effects never overlap.
			se.setCallback(new GenericCallback() {				
				@Override
				public void doCallback() {
					// bobble effect
					BobbleScaleEffect bobble = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
					bobble.setScaleFactor(1.3f);
					bobble.setTimeToFinish(350);
					bobble.repeatCount = -1;
					light.addEffect(bobble);

				}
			});
			// Removing and re-adding this tile moves it after its siblings, and re-adding
			// board.hand afterwards keeps the hand after the tile.
			board.remove(this);
			board.add(this);
			board.add(board.hand);

			tileState = TileState.Current;

			// When an undo makes this tile current again its count has not changed, so no sparks
			// fire; only a real step does.
			if (tileChanged) {
				Global.bgScreen.lightUp();						
				Vector3 pos = this.getPositionInWorld();												
				Global.effectScreen.spawnSparks(pos.X, pos.Y, numDown, 5);				
			}
		} else {
			
			// With tileChanged false and a positive count this leaves the colours as they are and
			// only rescales the light.
			colorDotEffect(numDown, tileChanged);
			if (numDown == 0) {
				ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
				se.setEndSize(.01f);
				se.setTimeToFinish(400);
				light.addEffect(se);
		
			} else {
				resizeLight();
			}

			tileState = TileState.None;
		}

		tileChanged = false;
	}
	
	/**
	 * Grows the light group back to full size over 300 ms; used for tiles left lit but no longer
	 * at the head.
	 */
	public void resizeLight () {
		ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
		se.setEndSize(1);
		se.setTimeToFinish(300);
		light.addEffect(se);
	}

	/**
	 * Plays a three-stage win flicker on the tile, highlight and glow, chained through completion
	 * callbacks, plus a glow scale pulse of 1.15 then 0.75 then 1.5. Each callback takes its own
	 * pooled colour and reads numDown at the moment it runs.
	 */
	public void doWin() {
		PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
		color.setColor(Global.colors[numDown]);
		ChangeColorEffect ce1 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
		//very light
		color.setColor(color.color[0] + 150f / 255, color.color[1] + 150f / 255, color.color[2] + 150f / 255, color.color[3]);
		// Subtracts a separate random 0 to 10/255 from each channel, giving each tile a slightly
		// different tint.
		color.setColor(color.color[0] + Utility.getRandomInt(-10, 0) / 255f, color.color[1] + Utility.getRandomInt(-10, 0) / 255f, color.color[2] + Utility.getRandomInt(-10, 0) / 255f, color.color[3]);
		ce1.setColor(color);
		ce1.setTimeToFinish(winFlicker1);
		tile.addEffect(ce1);
		ce1.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				
				PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
				color.setColor(Global.colors[numDown]);
				ChangeColorEffect ce1 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				// The middle stage drops alpha to 0.5, producing the dip of the flicker.
				color.setColor(color.color[0] + 120f / 255, color.color[1] + 120f / 255, color.color[2] + 120f / 255, .5f);
				color.setColor(color.color[0] + Utility.getRandomInt(-10, 0) / 255f, color.color[1] + Utility.getRandomInt(-10, 0) / 255f, color.color[2] + Utility.getRandomInt(-10, 0) / 255f, color.color[3]);
				ce1.setColor(color);
				ce1.setTimeToFinish(winFlicker2);
				tile.addEffect(ce1);
				ce1.setCallback(new GenericCallback() {
					@Override
					public void doCallback() {
						
						PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
						color.setColor(Global.colors[numDown]);
						ChangeColorEffect ce1 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
						color.setColor(color.color[0] + 160f / 255, color.color[1] + 160f / 255, color.color[2] + 160f / 255, color.color[3]);
						color.setColor(color.color[0] + Utility.getRandomInt(-10, 0) / 255f, color.color[1] + Utility.getRandomInt(-10, 0) / 255f, color.color[2] + Utility.getRandomInt(-10, 0) / 255f, color.color[3]);
						ce1.setColor(color);
						ce1.setTimeToFinish(winFlicker3);
						tile.addEffect(ce1);
						
						color.recycle();
					}
				});

				color.recycle();
			}
		});		

		ChangeColorEffect ce2 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
		// This builds on the scratch colour already lightened for the tile: the base plus 150/255
		// minus jitter, then plus 190/255 more.
		color.setColor(color.color[0] + 190f / 255, color.color[1] + 190f / 255, color.color[2] + 190f / 255, color.color[3]);
		ce2.setColor(color);
		ce2.setTimeToFinish(winFlicker1);
		highlight.addEffect(ce2);
		ce2.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				
				PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
				color.setColor(Global.colors[numDown]);
				ChangeColorEffect ce2 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				color.setColor(color.color[0] + 60f / 255, color.color[1] + 60f / 255, color.color[2] + 60f / 255, .5f);
				ce2.setColor(color);
				ce2.setTimeToFinish(winFlicker2);
				highlight.addEffect(ce2);
				ce2.setCallback(new GenericCallback() {
					@Override
					public void doCallback() {
						
						PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
						color.setColor(Global.colors[numDown]);
						ChangeColorEffect ce2 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
						color.setColor(color.color[0] + 200f / 255, color.color[1] + 200f / 255, color.color[2] + 200f / 255, color.color[3]);
						ce2.setColor(color);
						ce2.setTimeToFinish(winFlicker3);
						highlight.addEffect(ce2);
						
						color.recycle();
					}
				});
				
				color.recycle();
			}
		});

		// Resets the scratch colour to the base before deriving the glow colour.
		color.setColor(Global.colors[numDown]);
		ChangeColorEffect ce3 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
		color.setColor(color.color[0] + 20f / 255, color.color[1] + 20f / 255, color.color[2] + 20f / 255, color.color[3]);
		ce3.setColor(color);
		ce3.setTimeToFinish(winFlicker1);
		glowDot.addEffect(ce3);
		ce3.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				
				PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
				color.setColor(Global.colors[numDown]);
				ChangeColorEffect ce3 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
				// The middle glow stage is the base dimmed by 10/255 at half alpha.
				color.setColor(color.color[0] - 10f / 255, color.color[1] - 10f / 255, color.color[2] - 10f / 255, .5f);
				ce3.setColor(color);
				ce3.setTimeToFinish(winFlicker2);
				glowDot.addEffect(ce3);
				ce3.setCallback(new GenericCallback() {
					@Override
					public void doCallback() {
						
						PixelColor color = ObjectRegistry.superPool.get(PixelColor4.class);
						color.setColor(Global.colors[numDown]);
						ChangeColorEffect ce3 = ObjectRegistry.superPool.get(ChangeColorEffect.class);
						color.setColor(color.color[0] + 70f / 255, color.color[1] + 70f / 255, color.color[2] + 70f / 255, color.color[3]);
						ce3.setColor(color);
						ce3.setTimeToFinish(winFlicker3);
						glowDot.addEffect(ce3);
						
						color.recycle();
					}
				});

				color.recycle();
			}
		});

		ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
		se.setEndSize(1.15f);
		se.setTimeToFinish(200);
		glowDot.addEffect(se);
		se.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {

				ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
				se.setEndSize(.75f);
				se.setTimeToFinish(150);
				glowDot.addEffect(se);
				se.setCallback(new GenericCallback() {
					@Override
					public void doCallback() {

						ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
						se.setEndSize(1.5f);
						se.setTimeToFinish(150);
						glowDot.addEffect(se);
					}
				});

			}
		});
		
		// Only the outer scratch colour is recycled here; each callback recycles its own.
		color.recycle();
	}

	/**
	 * Adds or removes one step, capped at MAXNUMDOWN and floored at 0. tileChanged is set even
	 * when the cap stops the change; for example an increment at 4 leaves the count at 4 but still
	 * marks the tile changed.
	 */
	private void changeTileState(boolean isIncrement) {

		if (isIncrement && numDown < MAXNUMDOWN) {
			numDown++;
		} else if (!isIncrement && numDown - 1 >= 0) {
			numDown--;
		}
		if (numDown < 0) color.setOpacity(0);
		
		tileChanged = true;
	}

	/**
	 * Undoes the last step when this tile is the Previous one and has an outgoing step. The
	 * current tile loses a count and becomes None, this tile becomes current, and its own
	 * predecessor becomes Previous again. The last path entry is popped and the trailing line
	 * redrawn. Returns true so callers skip checkAndDoNext.
	 */
	public boolean checkAndUndo() {

		if (next.size() > 0 && tileState == TileState.Previous) {
			Tile c = next.pop();
			// The top of c.prev is the link pushed when c was entered from this tile, so popping
			// both sides keeps the stacks paired.
			c.prev.pop();
			c.changeTileState(false);
			c.mark(TileState.None);
			board.currentTile = this;
			this.mark(TileState.Current);
			if (prev.size() > 0) {
				prev.peek().mark(TileState.Previous);
			}
			// Reduce path
			board.path.pop();

			// After the pop, a path of size 25 gives t as node 5 and vec as node 4, and a line is
			// added between them with vec.Z as its count. A path of size 20 or less removes a line
			// instead.
			Tile t = null;
			if (board.path.size() > 20) {
				t = board.getTile(board.path.nodes.get(board.path.size() - 20));
			}

			if (t != null && board.path.size() >= 21) {
				Vector3 vec = board.path.nodes.get(board.path.size() - 21);
				board.addLine(t, board.getTile(vec), false, (int) vec.Z);
			} else {
				board.removeLine(true);
			}

			MySound.play(MySound.reset, 1);

			board.setTouch(this);
			// Any undo marks the run as not perfect and increments the game screen's undo counter.
			board.isPerfect = false;
			
			Global.gameScreen.undoCountIncrement();
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Tries to extend the path onto this tile and returns true when the step was taken. With
	 * isTouchMove false the step updates only the count, the links and the instant colours, with
	 * no path entry, sound, line or mark.
	 */
	public boolean checkAndDoNext(boolean isTouchMove) {
		// with a tutorial path, only moves along it are allowed
		if ((board.tutorialPath == null || board.tutorialPath.size() <= 0 || board.path.size() >= board.tutorialPath.size()) || (board.checkIsMoveOnPath(this.gridPos))) {
			// When a tutorial path exists, the path must also be shorter than the level's path,
			// and a tile at the cap can never be entered.
			if ((board.tutorialPath == null || board.tutorialPath.size() <= 0 || board.path.size() < Global.level.path.size()) && numDown < MAXNUMDOWN) {
				// With no current tile, this tile starts the path and becomes both start and
				// current.
				if (board.currentTile == null) {
					changeTileState(true);
					board.currentTile = this;
					board.startTile = this;

					if (isTouchMove) {
						Vector3 vec = new Vector3();
						vec.setVector(this.gridPos);
						// Z stores the count after the step; checkAndUndo later passes it to
						// addLine.
						vec.Z = numDown;
						board.path.push(vec);
						mark(TileState.Current);
						

						MySound.connect(board.path.size());
					} else {
						colorDot(numDown);
					}

					board.setTouch(this);
					return true;
				} else {
					// Only a neighbour of the current tile can take the step; any other tile falls
					// through and returns false.
					for (int i = 0; i < neighbors.length; i++) {
						
						if (neighbors[i] == board.currentTile) {
							changeTileState(true);

							if (board != null && board.currentTile.prev.size() > 0) {
								// The old Previous tile drops to None because the current tile is
								// about to take that role.
								if(isTouchMove) board.currentTile.prev.peek().mark(TileState.None);
							}

							// The links are pushed in both directions so that undo can pop them as
							// a pair.
							board.currentTile.next.add(this);
							prev.add(board.currentTile);
							
							if(isTouchMove) prev.peek().mark(TileState.Previous);
							else colorDot(numDown);
							
							board.currentTile = this;

							if(isTouchMove) {
								Vector3 vec = new Vector3();
								vec.setVector(this.gridPos);
								vec.Z = numDown;
								board.path.push(vec);

								MySound.connect(board.path.size());

								mark(TileState.Current);
								board.addLine(this, prev.peek(), true, numDown);
								board.setTouch(this);
							}
							return true;
						}
					}

					// Touching the current tile itself only refreshes the touch target and returns
					// false.
					if (board.currentTile == this) {
						board.setTouch(this);
					}
				}
			}
		}
		return false;
	}

	
	@Override
	public void onDown(InputEventPointer ev) {
		if (numDown > 0) {
			canToggle = true;
		} else {
			canToggle = false;
		}		
		if (checkAndUndo()) {
			canToggle = false;
		} else if (checkAndDoNext(true)) {

		}
	}

	@Override
	public void onUp(InputEventPointer ev) {
		// Only a current tile with no predecessor, that is a path of one tile, can be stepped back
		// down on release; its single path entry is popped.
		if (board.currentTile == this && canToggle) {
			if (prev.size() == 0) {
				changeTileState(false);
				board.currentTile = null;
				board.path.pop();
				mark(TileState.None);
				board.setTouch(null);
			}
		}
	}

	@Override
	public void onTouch(InputEventPointer ev) {

		if (checkAndUndo()) {

		} else if (checkAndDoNext(true)) {

		}

	}

	@Override
	public void onPressed(InputEventPointer ev) {}


	@Override
	public void onMove(InputEventPointer ev) {}
	
	/**
	 * Resets the state, then animates the light layers fading and shrinking away.
	 */
	public void clear() {
		resetTile();
		restartEffect();		
	}

	/**
	 * Stops all layer effects and returns the count, links and scales to their starting values; it
	 * does not repaint.
	 */
	public void resetTile() {
		glowDot.clearEffects();
		
		light.clearEffects();
		tile.clearEffects();
		dotring.clearEffects();
		highlight.clearEffects();
		
		glowDot.imageScale.setBaseValue(1.1f);
		
		numDown = 0;
		isPressable = true;
		imageScale.reset();
		imageScale.setBaseValue(1.0f);
		tile.imageScale.reset();
		next.clear();
		prev.clear();
		light.imageScale.setBaseValue(1.0f);
	}
	
	@Override
	public void reset() {		
		resetTile();		
		colorDot(numDown);
		color.setOpacity(1);
		
		for (int i = 0; i < neighbors.length; i++) {
			neighbors[i] = null;
		}
	}
	
	/**
	 * Passing 0 selects colorDotEffect's fade-out branch whatever the flag, then the light group
	 * shrinks to 0.01 over 400 ms.
	 */
	private void restartEffect() {		
		colorDotEffect(0, false);

		ScaleEffect se = ObjectRegistry.superPool.get(ScaleEffect.class);
		se.setEndSize(.01f);
		se.setTimeToFinish(400);
		light.addEffect(se);
	}
	
	/**
	 * Clears the tile layer's running effects and plays a single 200 ms pulse to 1.15.
	 */
	public void bobble() {
		tile.clearEffects();
		BobbleScaleEffect bobble = ObjectRegistry.superPool.get(BobbleScaleEffect.class);
		bobble.setScaleFactor(1.15f);
		bobble.repeatCount = 1;
		bobble.setTimeToFinish(200);
		tile.addEffect(bobble);	
	}
}
