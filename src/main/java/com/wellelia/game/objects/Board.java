/*
 * Keeps a grid of Tile objects centred on the board origin, together with the player's Path, and
 * draws trail lines, a touch line and a guiding hand over it. setDim builds the grid after
 * resetBoard empties everything, so any method that indexes grid needs setDim to have run first.
 * Each frame, update drives three timed animations: the tutorial hand walking tutorialPath, the
 * replay of pathToAnimate one node per timer expiry, and a bobble wave over every tile after
 * jump(). The touch handlers and addLine/removeLine keep a capped list of trail lines that fade
 * with age. setPathForScreenshot builds static segment sprites in solutionContainer for a share
 * image.
 */
package com.wellelia.game.objects;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.MoveToPosSpeed;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.ArrayList;

public class Board extends DrawableObject {

	/**
	 * Scratch vector reused by fingerMoved, so each move event does not allocate a new one.
	 */
	private Vector3 tempVector3 = new Vector3();

	public Path path, pathToAnimate, tutorialPath;
	public Tile[][] grid;
	public Tile currentTile, startTile;
	public boolean isPerfect;
	/**
	 * Set by makeReference; while true, checkBoard swallows touch-up events instead of firing
	 * onTouchUpCallback.
	 */
	boolean isReference = false;
	public UIObject hand, shareHand;
	/**
	 * Fired from checkBoard on a touch-up and from update on the frame after pathToAnimate runs
	 * out of nodes.
	 */
	public GenericCallback onTouchUpCallback;
	private Timer animationTimer;
	private Timer jumpTimer;
	private UIObject container, solutionContainer, lineLayer;
	private ArrayList<Line> lines;
	/**
	 * showingPath stays true while pathToAnimate still has nodes, so the callback in update fires
	 * once, on the first frame it is empty.
	 */
	private boolean showingPath, jump;
	/**
	 * Row-major linear index into grid: row = jumpIndex / columns, column = jumpIndex % columns.
	 */
	private int jumpIndex;
	public Line touchLine;
	/**
	 * Z works as a flag: 1 means setTouch recorded a touched tile, -1 means no touch is active.
	 */
	public Vector3 currentTouch = new Vector3();
	/**
	 * Index into tutorialPath of the node the hand goes to next.
	 */
	private int tutorialCounter;
	public static final int MAXLINES = 20;
	/**
	 * Static: how many nodes the hand may run ahead of the player's path before it fades out and
	 * restarts; 6 for tutorials, 5 for hints.
	 */
	public static int numTutorialPathSize = 6;
	/**
	 * Static, so each Line gets a distinct mID across all boards.
	 */
	static int lineCount;
	
	/**
	 * True while a hand effect is running; update schedules the next hand step only when it is
	 * false, and every effect callback clears it.
	 */
	private boolean isTutorialMoving;

	/**
	 * Children added through super.add sit directly on the Board, while the overridden add routes
	 * to container; only container moves in flyIn and flyAway.
	 */
	public Board() {
		container = new UIObject();
		super.add(container);
		
		solutionContainer = new UIObject();
		super.add(solutionContainer);
		
		animationTimer = new Timer(200);
		jumpTimer = new Timer(50);

		path = new Path();
		pathToAnimate = new Path();
		tutorialPath = new Path();
		hand = new UIObject();
		hand.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hand"));
		// The hand starts fully transparent and shows only when a tutorial fade brings it in.
		hand.color.color[3] = 0;
		
		shareHand = new UIObject();
		shareHand.imageScale.setBaseValue(1.15f);
		shareHand.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hand"));
		
		lines = new ArrayList<Line>();
		lineLayer = new UIObject();
		lineLayer.isColorChild = true;
		container.add(lineLayer);
		
		touchLine = new Line();
		// Hidden until fingerDown fades it in.
		touchLine.color.color[3] = 0;
		lineLayer.add(touchLine);
	}
	
	/**
	 * Returns true only when gridPos equals the tutorial node at index path.size(), the next step
	 * the player is expected to take. For example, with 2 nodes in path it compares against
	 * tutorial node 2. It returns false once path is as long as the tutorial.
	 */
	public boolean checkIsMoveOnPath(Vector3 gridPos) {
		if (tutorialPath == null || tutorialPath.size() <= 0) {
			return false;
		}
		
		int pathSize = path.size();
		
		if (tutorialPath.size() > pathSize) {
			return tutorialPath.nodes.get(pathSize).isEqualVector2(gridPos);
		}
		return false;
	}
	
	
	/**
	 * Loads the hint moves through copyPath(answer, 0, numMoves). It then restarts the hand from
	 * node 0 with a look-ahead of 5.
	 */
	public void doHint(Path answer, int numMoves) {
		tutorialPath.clear();
		tutorialPath.copyPath(answer, 0, numMoves);
		tutorialCounter = 0;
		numTutorialPathSize = 5;
		doTutorialMove();
	}
	
	/**
	 * Overrides the inherited add so that callers' objects live in container and move with it.
	 */
	public void add(DrawableObject obj) {
		container.add(obj);
	}
	
	public void remove(DrawableObject obj) {
		container.remove(obj);
	}
	
	public void update() {
		super.update();
		// When the previous hand effect has finished, old effects are dropped and the next step is
		// scheduled, so the hand loops for as long as tutorialPath has nodes.
		if (tutorialPath.size() > 0 && !isTutorialMoving) {
			hand.clearEffects();
			doTutorialMove();
		}
		if (pathToAnimate.nodes.size() > 0) {
			animationTimer.update();
			if (animationTimer.isTimeUp()) {
				animationTimer.reset();
				Vector3 node = pathToAnimate.removeFirst();
				// Only the upper bounds are checked, which skips nodes beyond the current grid.
				if (node != null && grid.length > node.X && grid[0].length > node.Y) {
					grid[(int)node.X][(int)node.Y].checkAndDoNext(true);
				}
			}
			showingPath = true;
		} else if (showingPath) {
			showingPath = false;
			if (onTouchUpCallback != null) {
				onTouchUpCallback.doCallback();
			}
		}
		if (jump) {
			jumpTimer.update();
			// Bobbles one tile per 50 ms expiry, and the row check keeps the index inside grid.
			// With 3 rows and 4 columns, indices 0..11 map to rows 0..2 and columns 0..3; the wave
			// stops at 12.
			if (jumpTimer.isTimeUp() && jumpIndex / grid[0].length < grid.length) {
				jumpTimer.reset();
				grid[jumpIndex / grid[0].length][jumpIndex % grid[0].length].bobble();
				jumpIndex++;
			}
			if (jumpIndex >= grid.length * grid[0].length) {
				jump = false;
			}
		}
	}

	/**
	 * Polls the input system for a touch-up this frame rather than reacting to an event.
	 */
	public void checkBoard() {
		if (ObjectRegistry.inputSystem.queryTouchEvent(InputEventPointer.InputState.UpEvent) != null) {
			if (isReference) {
				// Do nothing
			} else if (onTouchUpCallback != null) {
				onTouchUpCallback.doCallback();
			}
		}
	}

	/**
	 * Hides each tile of this board whose counterpart in reference has numDown 0. It clears the
	 * tile's effects first so no running fade can bring the tile back, then sets alpha to 0.
	 */
	public void removeEmptyTiles(Board reference) {
		if (reference == null || reference.grid == null) {
			return;
		}

		for (int i = 0; i < reference.grid.length; i++) {
			for (int j = 0; j < reference.grid[i].length; j++) {
				// Indexes this grid with reference's indices, so both boards must have the same
				// dimensions.
				if (reference.grid[i][j].numDown == 0) {
					grid[i][j].clearEffects();
					grid[i][j].color.color[3] = 0.0f;
				}
			}
		}

		// For the first level of the pack named "tutorial", four fixed tiles are made visible
		// again; this needs a grid of at least 3 rows and 3 columns.
		if (Global.levelPack.packName.equalsIgnoreCase("tutorial") && Global.levelIndex == 0) {
			grid[0][2].color.color[3] = 1.0f;
			grid[1][2].color.color[3] = 1.0f;
			grid[1][0].color.color[3] = 1.0f;
			grid[2][0].color.color[3] = 1.0f;
		}
	}
	
	/**
	 * The counter starts at the player's last node, so the hand resumes from where the player
	 * stands. A null or empty tutorial only leaves the hand hidden.
	 */
	public void setTutorialPath(Path tutorial) {
		tutorialPath.clear();
		tutorialCounter = path.size() - 1 < 0 ? 0 : path.size() - 1;
		hand.color.color[3] = 0.0f;
		hand.clearEffects();
		if (tutorial == null || tutorial.size() <= 0) {
			return;
		}
		tutorialPath.copyPath(tutorial);
		numTutorialPathSize = 6;
		doTutorialMove();
	}
	
	/**
	 * Picks one of three steps. At node 0, or at the player's current node, it places the hand on
	 * that tile and fades it in. Once past the tutorial's end or numTutorialPathSize beyond the
	 * player, it resets the counter and fades out. Otherwise it glides to the next node. For
	 * example, with 3 path nodes and a look-ahead of 6, the hand appears at counter 2, moves
	 * through 3..8, fades at 9 and starts again at 2.
	 */
	private void doTutorialMove() {

		// The size comparison stops the hand once the player's path has as many nodes as the
		// tutorial.
		if ((tutorialCounter == 0 || tutorialCounter == path.size() - 1) && tutorialCounter < tutorialPath.size() && tutorialPath.size() > 0 && path.size() != tutorialPath.size()) {
			Vector3 pos = tutorialPath.nodes.get(tutorialCounter);
			// The hand is offset right by a quarter of its width and down by a quarter of its
			// height from the tile centre.
			hand.setPosition(grid[(int)pos.X][(int)pos.Y].position.X + hand.getScaledHalfWidth() * 0.5f,
					grid[(int)pos.X][(int)pos.Y].position.Y - hand.getScaledHalfHeight() * 0.5f);
			
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			if (tutorialCounter == 0) {
				// Only the first appearance waits 300 ms and fades over 200 ms; later placements
				// appear instantly.
				fade.setWaitTime(300);
				fade.setTimeToFinish(200);
			} else {
				fade.setWaitTime(0);
				fade.setTimeToFinish(0);
			}
			fade.setEndOpacity(1.0f);
			fade.setCallback(new GenericCallback() {
				public void doCallback() {
					isTutorialMoving = false;
				}
			});
			hand.addEffect(fade);
			tutorialCounter++;
			isTutorialMoving = true;
			
		} else if (tutorialCounter >= tutorialPath.size() || tutorialPath.size() <= 0 || tutorialCounter >= path.size() + numTutorialPathSize) {
			tutorialCounter = path.size() - 1 < 0 ? 0 : path.size() - 1;

			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setWaitTime(200);
			fade.setTimeToFinish(200);
			fade.setEndOpacity(0.0f);
			fade.setCallback(new GenericCallback() {
				public void doCallback() {
					isTutorialMoving = false;
				}
			});
			isTutorialMoving = true;
			hand.addEffect(fade);

		} else {
			Vector3 pos = tutorialPath.nodes.get(tutorialCounter);
			isTutorialMoving = true;
			MoveToPosSpeed move = ObjectRegistry.superPool.get(MoveToPosSpeed.class);
			move.setSpeed(8.0f);
			move.setFinalPosition(grid[(int)pos.X][(int)pos.Y].position.X + hand.getScaledHalfWidth() * 0.5f,
					grid[(int)pos.X][(int)pos.Y].position.Y - hand.getScaledHalfHeight() * 0.5f);
			move.setCallback(new GenericCallback() {
				public void doCallback() {
					isTutorialMoving = false;
				}
			});
			hand.addEffect(move);
			tutorialCounter++;
		}
	}
	
	/**
	 * Restarts the bobble wave from tile 0 on the next update.
	 */
	public void jump() {
		jumpTimer.reset();
		jump = true;
		jumpIndex = 0;
	}
	
	public void setDim(Vector2 d) {
		setDim((int)d.X, (int)d.Y);
	}

	/**
	 * Builds x rows and y columns. Row i moves down the screen and column j moves right. Old tiles
	 * go back to the pool before resetBoard nulls grid.
	 */
	public void setDim(int x, int y) {
		if (grid != null) {
			for (int i = 0; i < grid.length; i++) {
				for (int j = 0; j < grid[i].length; j++) {
					grid[i][j].recycle();
				}
			}
		}

		resetBoard();
		
		grid = new Tile[x][y];
		Tile tile;
		for (int i = 0; i < grid.length; i++) {
			grid[i] = new Tile[y];
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j] = ObjectRegistry.superPool.get(Tile.class);
				grid[i][j].reset();
				grid[i][j].setGridPos(i, j);
				grid[i][j].board = this;
				container.add(grid[i][j]);
			}
		}

		float width = grid[0][0].getWidth();
		float height = grid[0][0].getHeight();
		float scale = 1f;
		// Centres the grid on the origin. With 3 columns of width 100, left is -100, so the
		// columns sit at -100, 0 and 100; with 3 rows of height 100, top is 100, so the rows sit
		// at 100, 0 and -100.
		float left = -width * scale * 0.5f * (y - 1);
		float top = height * scale * 0.5f * (x - 1);

		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				tile = grid[i][j];
				tile.imageScale.setBaseValue(scale);
				tile.setPosition(tile.getWidth() * j + left, top - tile.getHeight() * i);

				// Neighbours are indexed 0 up, 1 right, 2 down and 3 left; only in-range
				// neighbours are assigned.
				if (i - 1 >= 0) {
					tile.neighbors[0] = grid[i - 1][j];
				}
				if (j + 1 < grid[i].length) {
					tile.neighbors[1] = grid[i][j + 1];
				}
				if (i + 1 < grid.length) {
					tile.neighbors[2] = grid[i + 1][j];
				}
				if (j - 1 >= 0) {
					tile.neighbors[3] = grid[i][j - 1];
				}
			}
		}

		setWidth((int)grid[0][0].getScaledWidth() * grid[0].length);
		setHeight((int)grid[0][0].getScaledHeight() * grid.length);
		
		// resetBoard's clearChildren removed the hand from container, so it is added back after
		// the tiles.
		container.add(hand);

	}

	/**
	 * update then replays the copy one node every 200 ms and fires onTouchUpCallback when it is
	 * done.
	 */
	public void setPathAnimate(Path path) {
		pathToAnimate.nodes.clear();
		pathToAnimate.copyPath(path);
		animationTimer.reset();
	}

	/**
	 * Applies the whole path at once, in order, with checkAndDoNext(true).
	 */
	public void setPathForPlay(Path p) {
		if (p == null) {
			return;
		}

		for (int i = 0; i < p.nodes.size(); i++) {
			Vector3 node = p.nodes.get(i);
			grid[(int)node.X][(int)node.Y].checkAndDoNext(true);
		}
	}

	/**
	 * Marks tiles with checkAndDoNext(false), then hides this board's own tiles whose numDown
	 * stayed 0.
	 */
	public void setPathForReference(Path path) {
		if (path == null) {
			return;
		}
		Vector3 node;
		for (int i = 0; i < path.nodes.size(); i++) {
			node = path.nodes.get(i);
			grid[(int)node.X][(int)node.Y].checkAndDoNext(false);
		}
		removeEmptyTiles(this);
	}

	public Tile getTile(Vector3 node) {
		return grid[(int)node.X][(int)node.Y];
	}

	/**
	 * Boards count as equal when their dimensions match and every tile's numDown matches;
	 * positions and colours are ignored.
	 */
	public boolean isEqual(Board other) {
		boolean isEqual = false;
		if (grid == null || other.grid == null || grid.length != other.grid.length
				|| grid[0].length != other.grid[0].length) {
			return isEqual;
		}

		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				if (grid[i][j].numDown != other.grid[i][j].numDown) {
					return isEqual;
				}
			}
		}
		return true;
	}

	/**
	 * Keeps the tiles but resets them, the path and the replay. A running tutorial restarts from
	 * node 0. Lines fade out over 300 ms and are then recycled.
	 */
	public void clear() {
		currentTile = null;
		startTile = null;
		path.clear();
		pathToAnimate.nodes.clear();
		showingPath = false;
		animationTimer.reset();
		isPerfect = true;
		if (tutorialPath.size() > 0) {
			tutorialCounter = 0;
			hand.color.color[3] = 0.0f;
			hand.clearEffects();
			doTutorialMove();
		}
		for (int i = 0; grid != null && i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j].clear();
			}
		}
		fadeLines();
	}
	
	/**
	 * Runs as the fadeLines callback; opacity is restored to 1 because the fade left the layer
	 * transparent. fingerUp does not use its argument, so null is accepted.
	 */
	private void clearLines() {
		for (UIObject l : lines) {
			l.recycle();
		}
		lines.clear();
		lineLayer.color.setOpacity(1.0f);
		
		currentTouch.Z = -1;
		fingerUp(null);
	}

	/**
	 * Like clear, and also makes every tile transparent.
	 */
	public void wipe() {
		clear();
		for (int i = 0; grid != null && i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				grid[i][j].color.color[3] = 0.0f;
			}
		}
	}

	/**
	 * The level's dim is stored as rows first, then columns.
	 */
	public Level getLevel() {
		Level out = new Level();

		out.dim.setVector(grid.length, grid[0].length);
		out.path.copyPath(path);

		return out;
	}

	/**
	 * Leaves grid null, so setDim must follow before any method that indexes tiles. lineLayer is
	 * re-added because clearChildren detached it.
	 */
	public void resetBoard() {
		container.clearEffects();
		container.clearChildren();
		solutionContainer.recycleChildren();
		container.add(lineLayer);
		
		path = new Path();
		currentTile = null;
		startTile = null;
		grid = null;
		pathToAnimate.nodes.clear();
		showingPath = false;
		animationTimer.reset();
		tutorialPath.clear();
		tutorialCounter = 0;
		hand.clearEffects();
		hand.color.color[3] = 0.0f;
		
		clearLines();
		
		currentTouch.Z = -1;
		touchLine.color.color[3] = 0.0f;
		isPerfect = true;
	}

	/**
	 * Starts container one full view height below and slides it to the origin over 300 ms.
	 */
	public void flyIn() {
		if (grid == null) {
			return;
		}
		container.setPosition(0, -ObjectRegistry.contextParameters.viewHeightInGame * 1.00f);
		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(0, 0);
		move.setTimeToFinish(300);
		container.addEffect(move);
		Global.bgScreen.lightDown();
	}

	/**
	 * Tile effects are cleared so no running animation competes while container slides 1.15 view
	 * heights down.
	 */
	public void flyAway() {
		if (grid == null) {
			return;
		}
		Tile tile;
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				tile = grid[i][j];
				tile.light.clearEffects();
				tile.clearEffects();
			}
		}

		MoveToPos move = ObjectRegistry.superPool.get(MoveToPos.class);
		move.setFinalPosition(0, -ObjectRegistry.contextParameters.viewHeightInGame * 1.15f);
		move.setTimeToFinish(300);
		container.addEffect(move);

	}

	public void doWinEffect() {
		if (grid == null) {
			return;
		}
		Tile tile;
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[i].length; j++) {
				tile = grid[i][j];
				tile.light.clearEffects();
				tile.clearEffects();
				// Tiles whose light scale is not 1 get resizeLight before the win animation.
				if (tile.light.imageScale.getBase() != 1) {
					tile.resizeLight();
				}

				// Only tiles that were stepped on (numDown > 0) play the win effect.
				if (tile.numDown > 0) {
					tile.doWin();
				}
			}
		}
		
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0.0f);
		fade.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				hand.clearEffects();
			}
		});
		hand.addEffect(fade);

		fadeLines();
		MySound.play(MySound.winLight, 1.0f);
		
	}
	
	/**
	 * The fade ends in clearLines. addLine calls lineLayer.clearEffects(), which cancels a pending
	 * fade, so lines drawn soon after a clear are not wiped.
	 */
	public void fadeLines() {
		FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
		fade.setEndOpacity(0.0f);
		fade.setTimeToFinish(300);
		fade.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				clearLines();
			}
			
		});
		lineLayer.addEffect(fade);
	}
	
	public void makeReference() {
		isReference = true;
		if (grid != null) {
			for (int i = 0; i < grid.length; i++) {
				for (int j = 0; j < grid[i].length; j++) {
					grid[i][j].isPressable = false;
				}
			}
		}
	}
	
	public void removeLine(boolean front) {
		removeLineFunc(front);
		setLinesOpacity();
	}

	/**
	 * front=true removes the newest line (end of the list), false removes the oldest (index 0).
	 * The removed line fades for 300 ms before it leaves the layer.
	 */
	private void removeLineFunc(boolean front) {
		if (lines.size() > 0) {
			final UIObject toRemove = lines.remove(front ? lines.size() - 1 : 0);
			toRemove.clearEffects();
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setEndOpacity(0.0f);
			fade.setTimeToFinish(300);
			fade.setCallback(new GenericCallback() {
				
				@Override
				public void doCallback() {
					lineLayer.remove(toRemove);
				}
			});
			toRemove.addEffect(fade);
		}
	}
	
	/**
	 * When add is false, the player stepped back: the newest line goes, and if the tile still has
	 * a predecessor, a line is inserted at the oldest end. When adding once path holds more than
	 * 21 nodes, the oldest line is dropped, so the list stays at 20.
	 */
	public void addLine(Tile tile, Tile prevTile, boolean add, int colorDown) {
		lineLayer.clearEffects();

		if (!add) {
			removeLineFunc(true);
		} else if (path.size() > MAXLINES + 1) {
			removeLineFunc(false);
		}

		if (tile.prev.size() > 0) {
			Line line = ObjectRegistry.superPool.get(Line.class);
			line.color.setOpacity(0);
			line.mID = lineCount++;
			if (add) {
				lines.add(line);
			} else {
				lines.add(0, line);
			}
			lineLayer.add(line);
			line.setLine(prevTile.position, tile.position, true);
			line.setColor(Global.colors[colorDown]);

			setLinesOpacity();
			
		}
	}
	
	/**
	 * Walks from newest to oldest: opacities 1, 0.6, 0.3 and 0.1 for the four newest lines, and
	 * 0.04 for all older ones, each reached over 200 ms.
	 */
	private void setLinesOpacity() {
		FadeEffect fade;
		for (int i = 0; i < lines.size(); i++) {
			Line l = lines.get(lines.size() - i - 1);
			fade = ObjectRegistry.superPool.get(FadeEffect.class);
			float opacity = 0.04f;
			if (i == 0) opacity = 1.0f;
			else if (i == 1) opacity = 0.6f;
			else if (i == 2) opacity = 0.3f;
			else if (i == 3) opacity = 0.1f;
			fade.setEndOpacity(opacity);
			fade.setTimeToFinish(200);
			l.addEffect(fade);
		}
	}

	/**
	 * Converts screen pixels to game units centred on the view. It then removes the board's scale
	 * and position to get board-local coordinates. For example, with viewHeight 800,
	 * viewHeightInGame 1600 and touch Y 200, it gives 400 - 800 = -400.
	 */
	public void fingerMoved(InputEventPointer event) {
		float heightInGame = (event.down.Y * ObjectRegistry.contextParameters.viewHeightInGame) / ObjectRegistry.contextParameters.viewHeight;
		heightInGame -= ObjectRegistry.contextParameters.halfViewHeightInGame;
		float widthInGame = (event.down.X * ObjectRegistry.contextParameters.viewWidthInGame) / ObjectRegistry.contextParameters.viewWidth;
		widthInGame -= ObjectRegistry.contextParameters.halfViewWidthInGame;
		
		tempVector3.setVector(widthInGame / imageScale.getBase() - position.X / imageScale.getBase(), heightInGame / imageScale.getBase() - position.Y / imageScale.getBase(), 0);
		touchLine.setLine(currentTouch, tempVector3, false);
		
		if (Global.isFollowHand) {
			// With follow-hand on, the hand tracks the finger offset by 0.7 of its half width and
			// 0.8 of its half height.
			hand.position.setVector(widthInGame / imageScale.getBase() + hand.getScaledHalfWidth() * 0.7f, heightInGame / imageScale.getBase() + hand.getScaledHalfHeight() * 0.8f, 0);
		}
	}

	/**
	 * Hides the touch line at once and marks that no tile is touched; the event is not read.
	 */
	public void fingerUp(InputEventPointer event) {
		touchLine.clearEffects();
		touchLine.color.setOpacity(0);
		currentTouch.Z = -1;
		if (Global.isFollowHand) {
			hand.clearEffects();
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setTimeToFinish(100);
			fade.setEndOpacity(0.0f);
			hand.addEffect(fade);
		}
	}

	public void fingerDown(InputEventPointer event) {
		// The line is drawn and faded in over 250 ms only while setTouch has recorded a tile.
		if (currentTouch.Z > 0 && event != null) {
			fingerMoved(event);
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setTimeToFinish(250);
			fade.setEndOpacity(1);
			touchLine.addEffect(fade);
		}
		if (Global.isFollowHand) {
			hand.clearEffects();
			FadeEffect fade = ObjectRegistry.superPool.get(FadeEffect.class);
			fade.setTimeToFinish(100);
			fade.setEndOpacity(1.0f);
			hand.addEffect(fade);
		}
	}

	/**
	 * The line starts at the tile centre, and the tile's numDown selects its colour from
	 * Global.colors.
	 */
	public void setTouch(Tile tile) {
		if (tile != null) {
			currentTouch.setVector(tile.position);
			currentTouch.Z = 1;
			touchLine.setColor(Global.colors[tile.numDown]);
		} else {
			currentTouch.Z = -1;
		}
	}

	/**
	 * For each node it marks the tile with checkAndDoNext(false). It lays a dot at the start, a
	 * stretched straight sprite between consecutive nodes and a joint square at interior nodes. It
	 * then caps the last node with a square and a dot, places shareHand there and hides unused
	 * tiles.
	 */
	public void setPathForScreenshot(Path path) {
		if (path == null || path.size() == 0) {
			return;
		}

		DrawableImage linevImg = ObjectRegistry.libraryDrawableImage.getNewImage("linev");
		DrawableImage linehImg = ObjectRegistry.libraryDrawableImage.getNewImage("lineh");
		DrawableImage line_updown = ObjectRegistry.libraryDrawableImage.getNewImage("line_updown");
		DrawableImage line_leftright = ObjectRegistry.libraryDrawableImage.getNewImage("line_leftright");
		DrawableImage line_leftup = ObjectRegistry.libraryDrawableImage.getNewImage("line_leftup");
		DrawableImage line_leftdown = ObjectRegistry.libraryDrawableImage.getNewImage("line_leftdown");
		DrawableImage line_rightdown = ObjectRegistry.libraryDrawableImage.getNewImage("line_rightdown");
		DrawableImage line_rightup = ObjectRegistry.libraryDrawableImage.getNewImage("line_rightup");
			
		Vector3 currentPos;
		Vector3 prevPos = null;
		UIObject line, square;
		UIObject dot = null;
		float newX, newY;
		boolean isOnX;
		float newLineOffsetX;
		float newLineOffsetY;
		UIObject prevLine = null;
		boolean prevIsOnX = false;

		float opacity = 1;
		int nodeCount = 0;
		float prevOpacity = 0.2f;
		for (Vector3 node : path.nodes) {

			grid[(int) node.X][(int) node.Y].checkAndDoNext(false);
			currentPos = grid[(int) node.X][(int) node.Y].position;
			opacity = 1;
			if (prevPos == null) {
				dot = ObjectRegistry.superPool.get(UIObject.class);
				dot.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("line_dot"));
				dot.imageScale.setBaseValue(2.2f * 64 / dot.getHeight());
				dot.color.setOpacity(0.5f);
				dot.setPosition(currentPos);
				
			}

			if (prevPos != null) {

				// The segment's midpoint; isOnX is true for a horizontal step, where the
				// midpoint's X differs from the current node's.
				newX = (currentPos.X + prevPos.X) / 2;
				newY = (currentPos.Y + prevPos.Y) / 2;

				isOnX = (newX != currentPos.X);

				// Offset of the new segment's midpoint from the previous segment's midpoint
				newLineOffsetX = 0;
				newLineOffsetY = 0;
				if (prevLine != null) {
					newLineOffsetX = newX - prevLine.position.X;
					newLineOffsetY = newY - prevLine.position.Y;
				}

				line = ObjectRegistry.superPool.get(UIObject.class);
				line.setImage(isOnX ? linehImg : linevImg);
				line.imageScale.setBaseValue(1);
				// The long axis scale is the node gap minus 1.375 × 64, divided by 64. For a gap
				// of 128 that is (128 - 88) / 64 = 0.625; the short axis is 44 / 64.
				line.imageScale.setBaseValueX((isOnX ? Math.abs(currentPos.X - prevPos.X) -  1.375f * 64 : 44) / 64);
				line.imageScale.setBaseValueY((!isOnX ? Math.abs(currentPos.Y - prevPos.Y) -  1.375f * 64 : 44) / 64);
				line.setPosition(newX, newY);
				solutionContainer.add(line);
				if (isOnX) {
					if (currentPos.X - prevPos.X < 0) {
						line.horzFlip = true;
					}
				} else if (currentPos.Y - prevPos.Y < 0) {
					line.vertFlip = true;
				}
				// Fades earlier segments by 0.2 for each node after the current one, down to a
				// floor of 0.15. With 5 nodes, the segment ending at node 1 gets 1 - 0.2 × 3 =
				// 0.4, and the last segment gets 1.
				opacity -= 0.2f * (path.nodes.size() - (nodeCount + 1));
				opacity = Math.max(opacity, 0.15f);
				
				// When two segments in a row have the same opacity, the previous one switches to
				// the plain straight image.
				if (prevOpacity == opacity && prevLine != null) {
					if (prevIsOnX) {
						prevLine.setImage(line_leftright);
					} else {
						prevLine.setImage(line_updown);
					}
				}
				square = ObjectRegistry.superPool.get(UIObject.class);
				square.setImage(line_updown);
				square.imageScale.setBaseValueY(1.375f);
				square.imageScale.setBaseValueX(0.6875f);
				square.setPosition(prevPos);
				// Joint squares are added only from the third node on, so none sits under the
				// start dot.
				if (nodeCount > 1) {
					solutionContainer.add(square);
				}
				
				// On a change of direction, the corner image is chosen from the signs of the
				// offset between the two segment midpoints.
				if (prevIsOnX != isOnX && (newLineOffsetX != 0 || newLineOffsetY != 0)) {
					if (prevIsOnX) {
						if (newLineOffsetX > 0) {
							if (newLineOffsetY > 0) {
								square.setImage(line_leftup);
							} else if (newLineOffsetY < 0) {
								square.setImage(line_leftdown);	
							}
						} else {
							if (newLineOffsetY > 0) {
								square.setImage(line_rightup);
							} else if (newLineOffsetY < 0) {
								square.setImage(line_rightdown);
							}
						}

					} else {
						if (newLineOffsetY > 0) {
							if (newLineOffsetX > 0) {
								square.setImage(line_rightdown);
							} else if (newLineOffsetX < 0) {
								square.setImage(line_leftdown);
							}
						} else {
							if (newLineOffsetX > 0) {
								square.setImage(line_rightup);
							} else if (newLineOffsetX < 0) {
								square.setImage(line_leftup);
							}
						}
					}
					square.imageScale.setBaseValue(0.6875f);
				} else if (isOnX) {
					square.setImage(line_leftright);
					square.imageScale.setBaseValueX(1.375f);
					square.imageScale.setBaseValueY(0.6875f);
				}
				line.color.setOpacity(opacity);
				square.color.setOpacity(prevOpacity);
				
				// The start dot joins the container with the first segment only.
				if (prevLine == null) {
					solutionContainer.add(dot);
				}

				prevLine = line;
				prevIsOnX = isOnX;
				prevOpacity = opacity;
			}
			
			prevPos = currentPos;
			nodeCount++;
		}
		
		
		// End cap at the last node; it is horizontal if the final segment was horizontal.
		square = ObjectRegistry.superPool.get(UIObject.class);
		square.setImage(line_updown);
		square.imageScale.setBaseValue(0.6875f);
		square.setPosition(prevPos);
		solutionContainer.add(square);
		
		if (prevIsOnX) {
			square.setImage(line_leftright);
		}
		
		UIObject dot2 = ObjectRegistry.superPool.get(UIObject.class);
		dot2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("line_dot"));
		dot2.imageScale.setBaseValue(2.2f * 64 / dot.getHeight());
		dot2.setPosition(prevPos);
		solutionContainer.add(dot2);

		shareHand.setPosition(prevPos.X + shareHand.getScaledHalfWidth() * 0.6f, prevPos.Y - shareHand.getScaledHalfHeight() * 0.7f);
		
		removeEmptyTiles(this);
	}
	
	/**
	 * Removing before adding keeps a single copy; it sits on the Board itself, so container slides
	 * do not move it.
	 */
	public void showShareHand() {
		super.remove(shareHand);
		super.add(shareHand);
	}
	
	public void hideShareHand() {
		super.remove(shareHand);
	}

}
