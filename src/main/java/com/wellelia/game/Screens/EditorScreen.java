/*
 * Runs a level-pack editor in which a DimBoard of tiles picks the board dimensions, a Board holds
 * the path being edited, and touch buttons move through Global.levelPacks and their levels, add,
 * delete, sort, bucket and write them to disk. allocate() builds every button, the reference, the
 * board and the text objects, and it must run before activate(), showMessage() or setInfo(), which
 * all use those fields. The screen's shared state is levelIndex (-1 when no level of the pack is
 * loaded), levelPackIndex and Global.levelPack. Deleting takes two taps: deleteConfirm turns the
 * delete button into "Confirm", and update() advances deleteTimer until resetDelete() restores the
 * button. loadLevel() sets the dimensions through the reference tile's callback, then
 * setupBoard(), then the path.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint.Align;

import com.wellelia.game.Global;
import com.wellelia.game.editor.DimBoard;
import com.wellelia.game.editor.JSONHelper;
import com.wellelia.game.objects.Board;
import com.wellelia.game.objects.Level;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;
import com.wellelia.pixelengine.Utility.Timer;

public class EditorScreen extends Screen {
	UIObject info, message;
	
	Board board;
	DimBoard reference;
	/**
	 * levelIndex is -1 when no level of the current pack is on the board, and it feeds the
	 * one-based counter in setInfo(). levelPackIndex indexes Global.levelPacks and is changed only
	 * by the PrevPack and NextPack buttons.
	 */
	int levelIndex = -1, levelPackIndex = 0;

	/**
	 * boardSize is the fraction of the view height that setupBoard() fits and centres the board
	 * in.
	 */
	float referenceSize = .35f, boardSize = .65f;
	private TouchButton nextPack;
	private TouchButton nextLevel;
	private TouchButton prevPack;
	private TouchButton prevLevel;
	private TouchButton addLevel;
	private TouchButton newPack;
	private TouchButton save;
	/**
	 * While isDeleteConfirm is true, update() advances deleteTimer, and when it reports time up
	 * the delete button goes back to "Del Level" through resetDelete().
	 */
	private boolean isDeleteConfirm;
	private Timer deleteTimer = new Timer(2000);
	private TouchButton delete;
	private GenericCallback deleteConfirm;
	private TouchButton sort;
	private TouchButton function;
	
	@Override
	public void preloadTextures() {
		
	}

	@Override
	public void allocate() {
		reference = new DimBoard();
		reference.imageScale.setBaseValue(.5f);
		// Puts the reference flush with the top edge: its centre sits half a view height up, less
		// its own scaled half height.
		reference.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - reference.getScaledHalfHeight());
		// Lifting a touch on the reference re-sizes the board to the selected tile.
		reference.onTouchUpCallback = new GenericCallback() {
			@Override
			public void doCallback() {
				setupBoard();
			}
			
		};
		board = new Board();
		board.imageScale.setBaseValue(1);
		
		PrimativeText t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.CENTER;
		t.setText("Testing KEEP GOING!!");
		// The instance returned by allocateText is the one turned into an image, so t is
		// reassigned before getNewImage.
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		info = new UIObject();
		add(info);
		
		message = new UIObject();
		message.setImage(image);
		// message starts fully transparent, so its placeholder text never shows until
		// showMessage() replaces the image and raises the opacity.
		message.color.setOpacity(0);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.LEFT;
		t.setText("PrevPack");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		prevPack = new TouchButton();
		prevPack.setImage(image);
		prevPack.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				if(Global.levelPacks.size() > 0) {
					// Steps back with wrap-around: with 3 packs, index 0 goes to 2 and index 2
					// goes to 1.
					levelPackIndex = levelPackIndex > 0 ? levelPackIndex - 1 : Global.levelPacks.size()-1;
					Global.levelPack = Global.levelPacks.get(levelPackIndex); 
					
					// A pack with levels loads its first level. An empty pack leaves the board as
					// it was and sets levelIndex to -1, so the counter shows 0.
					if(Global.levelPack.levels.size() > 0) {
						levelIndex = 0;
						loadLevel(Global.levelPack.levels.get(levelIndex).duplicate());
					}
					else {
						levelIndex = -1;
					}
					setInfo();
				}
				
			}
			
		});
		prevPack.imageScale.setBaseValue(1);
		prevPack.imageScale.setBaseValueY(1.2f);
		prevPack.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + prevPack.getScaledHalfWidth(), ObjectRegistry.contextParameters.halfViewHeightInGame - prevPack.getScaledHalfHeight()*1.3f, 0);
		this.add(prevPack);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("NextPack");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		nextPack = new TouchButton();
		nextPack.setImage(image);
		nextPack.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				if(Global.levelPacks.size() > 0) {
					// Pre-increment then modulo wraps forward: with 3 packs, index 2 becomes 3 % 3
					// = 0.
					levelPackIndex = ++levelPackIndex % Global.levelPacks.size();
					Global.levelPack = Global.levelPacks.get(levelPackIndex); 
					
					if(Global.levelPack.levels.size() > 0) {
						levelIndex = 0;
						loadLevel(Global.levelPack.levels.get(levelIndex).duplicate());
					}
					else {
						levelIndex = -1;
					}
					setInfo();
				}
			}
			
		});
		nextPack.imageScale.setBaseValue(1);
		nextPack.imageScale.setBaseValueY(1.2f);
		nextPack.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - nextPack.getScaledHalfWidth(), ObjectRegistry.contextParameters.halfViewHeightInGame - nextPack.getScaledHalfHeight()*1.3f, 0);
		this.add(nextPack);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.LEFT;
		t.setText("PrevLevel");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		prevLevel = new TouchButton();
		prevLevel.setImage(image);
		prevLevel.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// Only the current pack's level count is checked, so Global.levelPack must already
				// be set.
				if(Global.levelPack.levels.size() > 0) {
					// From -1 it goes to the first level, from 0 it wraps to the last, and
					// otherwise it steps back: with 4 levels, -1→0, 0→3, 2→1.
					levelIndex = levelIndex == -1 ? 0 : levelIndex > 0 ? levelIndex - 1 : Global.levelPack.levels.size()-1;
					loadLevel(Global.levelPack.levels.get(levelIndex).duplicate());
					setInfo();
				}
			}
			
		});
		prevLevel.imageScale.setBaseValue(1);
		prevLevel.imageScale.setBaseValueY(1.2f);
		prevLevel.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + prevLevel.getScaledHalfWidth(), prevPack.position.Y - prevPack.getScaledHalfHeight() - prevLevel.getScaledHalfHeight()*1.3f, 0);
		this.add(prevLevel);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("NextLevel");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		nextLevel = new TouchButton();
		nextLevel.setImage(image);
		nextLevel.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				if(Global.levelPack.levels.size() > 0) {
					// ++ then modulo also turns -1 into 0; with 4 levels, 3 wraps to 0.
					levelIndex = ++levelIndex % Global.levelPack.levels.size();
					loadLevel(Global.levelPack.levels.get(levelIndex));
					setInfo();
				}
				else {
					// On an empty pack the reference selection is cleared and no level counts as
					// loaded.
					reference.deselectAll();
					levelIndex = -1;
				}
			}
			
		});
		nextLevel.imageScale.setBaseValue(1);
		nextLevel.imageScale.setBaseValueY(1.2f);
		nextLevel.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - nextLevel.getScaledHalfWidth(), prevPack.position.Y - prevPack.getScaledHalfHeight() - nextLevel.getScaledHalfHeight()*1.3f, 0);
		this.add(nextLevel);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.LEFT;
		t.setText("New Pack");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		newPack = new TouchButton();
		newPack.setImage(image);
		newPack.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// Runs only when the current pack already has levels; a pack that is already empty
				// just reports so.
				if(Global.levelPack.levels.size() > 0) {
					// reuse an existing empty pack before creating a new one
					for(LevelPack lp: Global.levelPacks) {
						if(lp.levels.size() == 0) {
							Global.levelPack = lp;
							levelIndex = -1;
							reference.deselectAll();
							board.resetBoard();
							setInfo();
							showMessage("Found An Empty Level Pack");
							return;
						}
					}
					
					// With no empty pack to reuse, a fresh pack is appended to Global.levelPacks
					// and becomes the current one, with the board reset.
					Global.levelPack = new LevelPack();
					Global.levelPacks.add(Global.levelPack);
					levelIndex = -1;
					reference.deselectAll();
					board.resetBoard();
					showMessage("New Level Pack");
					setInfo();
				}
				else {
					showMessage("Level Pack Already New");
				}
				
			}
			
		});
		newPack.imageScale.setBaseValue(1);
		newPack.imageScale.setBaseValueY(1.2f);
		// The multipliers 2, 4 and 6 used for these buttons put function/sort, newPack/delete and
		// save/addLevel on successive lower rows.
		newPack.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + newPack.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - newPack.getScaledHalfHeight()*1.3f*4, 0);
		this.add(newPack);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.LEFT;
		t.setText("Write Disk");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		save = new TouchButton();
		save.setImage(image);
		save.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// The message is shown only after writeAll() returns.
				JSONHelper.writeAll();
				showMessage("Finished Writing to Disk");
				
			}
			
		});
		save.imageScale.setBaseValue(1);
		save.imageScale.setBaseValueY(1.2f);
		save.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + save.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - save.getScaledHalfHeight()*1.3f*6, 0);
		this.add(save);
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("Add Level");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		addLevel = new TouchButton();
		addLevel.setImage(image);
		addLevel.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// A board whose path has no nodes is never added.
				if(board.path.nodes.size() > 0) {
					// A false return is treated as a duplicate of a level already in the pack.
					if(!Global.addLevelToCurrentLevelPack(board.getLevel())) {
						showMessage("Duplicate Level");
					}
					else {
						// Points levelIndex at the last level, where the add is taken to have put
						// the new one, so the counter shows it as current.
						levelIndex = Global.levelPack.levels.size()-1;
						showMessage("Level added");
						setInfo();
					}
				}
				else {
					showMessage("Empty Board. Nothing to Add.");
				}
				
			}
			
		});
		addLevel.imageScale.setBaseValue(1);
		addLevel.imageScale.setBaseValueY(1.2f);
		addLevel.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - addLevel.getScaledHalfWidth(), nextLevel.position.Y - nextLevel.getScaledHalfHeight() - addLevel.getScaledHalfHeight()*1.3f*6, 0);
		this.add(addLevel);
		
		// first tap turns the delete button into a "Confirm" button until the timer runs out; only
		// a loaded level of the pack can be deleted
		deleteConfirm = new GenericCallback() {

			@Override
			public void doCallback() {
				// The confirm step starts only when a pack level is loaded (levelIndex >= 0) and
				// the board's path has nodes.
				if(levelIndex >= 0 && board.path.nodes.size() > 0) {
					isDeleteConfirm = true;
					deleteTimer.reset();
					PrimativeText t = new PrimativeText();
					t.textSize = 35;
					t.tf = Global.tf2;
					t.strokeWidth = 1;
					t.alignment = Align.RIGHT;
					t.color = Color.RED;
					t.setText("Confirm");
					t = ObjectRegistry.libraryPrimativeText.allocateText(t);
					DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
					
					delete.setImage(image);
					// The red "Confirm" image has a different width, so the button is re-placed
					// with the same formula to keep its right edge on the screen edge.
					delete.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - delete.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - delete.getScaledHalfHeight()*1.3f*4, 0);
					// Replacing the callback makes the second tap call deleteLevel() instead of
					// starting the confirmation again.
					delete.setCallback(new GenericCallback() {

						@Override
						public void doCallback() {
							deleteLevel();
							
						}
						
					});
				}
				else {
					showMessage("Nothing to Delete.");
				}
			}
			
		};
		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("Del Level");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		delete = new TouchButton();
		delete.setImage(image);
		delete.setCallback(deleteConfirm);
		delete.imageScale.setBaseValue(1);
		delete.imageScale.setBaseValueY(1.2f);
		// Multiplier 4 puts this button on the newPack row. deleteConfirm and resetDelete repeat
		// the same formula, so all three must change together.
		delete.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - delete.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - delete.getScaledHalfHeight()*1.3f*4, 0);
		this.add(delete);

		
		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("Sort Pack");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		sort = new TouchButton();
		sort.setImage(image);
		sort.imageScale.setBaseValue(1);
		sort.imageScale.setBaseValueY(1.2f);
		// Multiplier 2 puts sort on the same row as function.
		sort.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - sort.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - sort.getScaledHalfHeight()*1.3f*2, 0);
		sort.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				Global.levelPack.sort();
				showMessage(Global.levelPack.packName + " sorted.");
			}
			
		});
		this.add(sort);

		t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.LEFT;
		t.setText("Function");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		function = new TouchButton();
		function.setImage(image);
		function.imageScale.setBaseValue(1);
		function.imageScale.setBaseValueY(1.2f);
		function.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + function.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - function.getScaledHalfHeight()*1.3f*2, 0);
		function.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// Gives no on-screen message, unlike the other buttons.
				Global.bucketLevels();				
			}
		});
	
		this.add(function);
		
		add(reference);
		
		add(board);

		add(message);
		
		
		// Runs last because setInfo() positions info from reference, which exists only by now.
		setInfo();
	}

	public void deleteLevel() {
		// The button is restored first, so it no longer shows "Confirm" whichever branch follows.
		resetDelete();
		// levelIndex is an int, so this removes by position, and levelIndex must be a valid index,
		// which deleteConfirm checks.
		Global.levelPack.levels.remove(levelIndex);
		if(Global.levelPack.levels.size() > 0) {
			// Clamps to the new last index: deleting index 3 of 4 leaves 3 levels and loads index
			// 2, while deleting index 1 keeps index 1, which now holds the next level.
			levelIndex =  Math.min(levelIndex, (Global.levelPack.levels.size()-1));
			loadLevel(Global.levelPack.levels.get(levelIndex));
		}
		else {
			levelIndex = -1;
			board.clear();
		}
		showMessage("Level Deleted.");
		setInfo();
	}

	/**
	 * Restores the delete button's label, callback and position, clears the confirm flag and
	 * resets the timer. It is called by deleteLevel() and by update() on timeout.
	 */
	public void resetDelete() {
		PrimativeText t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.RIGHT;
		t.setText("Del Level");
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		delete.setImage(image);
		delete.setCallback(deleteConfirm);
		delete.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - delete.getScaledHalfWidth(), prevLevel.position.Y - prevLevel.getScaledHalfHeight() - delete.getScaledHalfHeight()*1.3f*4, 0);
		isDeleteConfirm = false;
		deleteTimer.reset();
	}

	public void setInfo() {
		// Without a current pack the info text keeps its previous image, which may be none.
		if(Global.levelPack != null) {
			PrimativeText t = new PrimativeText();
			t.textSize = 35;
			t.strokeWidth = 1;
			t.alignment = Align.CENTER;
			// The counter is one-based: index 2 in a pack of 5 shows "3/5", and no loaded level
			// (-1) shows 0.
			t.setText(Global.levelPack.packName + " " + (levelIndex + 1) + "/" + Global.levelPack.levels.size());
			t = ObjectRegistry.libraryPrimativeText.allocateText(t);
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
			info.setImage(image);
			// Sets info just below the reference, leaving a gap of 0.3 of info's half height.
			info.setPosition(0, reference.position.Y - reference.getScaledHalfHeight() - info.getScaledHalfHeight()*1.3f, 0);
		}
	}
	
	@Override
	public void reposition() {

	}

	@Override
	public void syncData() {

	}

	@Override
	public void activate() {
		// Only a change from inactive clears the board and joins the UI layer, so a second
		// activate() does nothing.
		if(!isActive()) {
			board.clear();
			ObjectRegistry.screenManager.addToUILayer(this);
			setInfo();
		}
	}

	@Override
	public void deactivate() {
		if(isActive()) {
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}
	
	public void showMessage(String str) {
		// Clearing the old fade first lets a new message start at full opacity, even if the
		// previous one is still fading.
		message.clearEffects();
		message.color.setColor(Color.BLACK);
		PrimativeText t = new PrimativeText();
		t.textSize = 35;
		t.strokeWidth = 1;
		t.alignment = Align.CENTER;
		t.setText(str);
		t = ObjectRegistry.libraryPrimativeText.allocateText(t);
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(t);
		message.setImage(image);
		message.color.setOpacity(1);
		// The message fades from opacity 1 to 0 over 2000 timer units.
		FadeEffect fx = new FadeEffect();
		fx.setTimeToFinish(2000);
		fx.setEndOpacity(0);
		message.addEffect(fx);

	}

	@Override
	public boolean doBackButton() {
		// The back button leaves this screen for the menu screen and returns true.
		deactivate();
		Global.menuScreen.activate();
		return true;
	}

	@Override
	public void doScreenAction(int action) {
		
	}

	@Override
	public void update() {
		super.update();
		// The timer advances only while a confirmation is pending, and it is reset both here and
		// in resetDelete().
		if(isDeleteConfirm) {
			deleteTimer.update();
			if(deleteTimer.isTimeUp()) {
				deleteTimer.reset();
				resetDelete();
			}
		}
	}
	
	public void loadLevel(Level l) {
		// The reference grid is indexed by dimension minus one, so a 4x3 level fires grid[3][2].
		// Its up callback runs as if the tile were tapped, which setupBoard() relies on to set
		// reference.currentTile.
		reference.grid[(int)l.dim.X-1][(int)l.dim.Y-1].onUpCallback.doCallback();
		setupBoard();
		// The path is applied only after setupBoard() has given the board the level's dimensions.
		board.setPathAnimate(l.path);
	}

	public void setupBoard() {
		// gridPos is zero-based, so a tile at (3,2) gives a 4x3 board.
		board.setDim((int)reference.currentTile.gridPos.X+1, (int)reference.currentTile.gridPos.Y+1);
		
		// The scale is the smaller of the width fit and the height fit, capped at 1 so small
		// boards are never enlarged. For example, if the width fit is (720-40)/1000 = 0.68 and the
		// height fit is (1280*0.65-40)/900 ≈ 0.88, the scale is 0.68.
		float widthConstraint = (ObjectRegistry.contextParameters.viewWidthInGame - Global.margin)/board.getWidth();
		float heightConstraint = (ObjectRegistry.contextParameters.viewHeightInGame*boardSize - Global.margin)/board.getHeight();
		float minConstraint = Math.min(widthConstraint, heightConstraint);
		board.imageScale.setBaseValue(Math.min(minConstraint,1));
		// Centres the board in the bottom boardSize part of the view: y = -half view height + 0.65
		// * view height / 2.
		board.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + ObjectRegistry.contextParameters.viewHeightInGame*boardSize*.5f);
	}

	@Override
	public void deallocate() {

	}

}
