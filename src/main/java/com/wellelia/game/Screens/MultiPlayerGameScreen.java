/*
 * Runs the play screen for a 3x3 board: allocate builds the board and a bottom row of up to four
 * buttons, reposition sizes and places the buttons, and setupLevel fits the board to the view.
 * activate fades the screen in, places the board above the button row and starts its fly-in. Each
 * frame, update sends pointer events to the board, and the down event is sent last. setPositions
 * reads the back button's scaled height, so reposition must run before activate.
 */
package com.wellelia.game.Screens;

import android.util.Log;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.objects.Board;
import com.wellelia.game.objects.Tile;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class MultiPlayerGameScreen extends Screen {

	ButtonCallback backButton;
	ButtonCallback settingsButton;
	ButtonCallback doneButton;
	ButtonCallback restart;
	public UIObject backIcon;
	public UIObject settingsIcon;
	public UIObject restartIcon;
	public Screen lastScreen;

	public Board board;
	/**
	 * Height of the band the board sits in, as a fraction of the view height, used by both
	 * setupLevel and setPositions.
	 */
	float referenceSize = .33f;
	float boardSize = .63f;

	@Override
	public void activate() {
		// The fade and the fly-in only start when the screen was not already showing, so a
		// repeated activate does not restart them.
		if (!isActive()) {
			ObjectRegistry.screenManager.addToUILayer(this);

			clearEffects();
			// Alpha starts at 0 so the fade rises from invisible to opaque over
			// Global.transitTime.
			color.color[3] = 0f;
			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(1f);
			fx.setTimeToFinish(Global.transitTime);
			addEffect(fx);

			setPositions();

			board.flyIn();

			// hide ads if showing during show ad time
			PromotionDialog.disableDialog();

		}
	}

	@Override
	public void deactivate() {
		if (isActive())
			ObjectRegistry.screenManager.removeFromUILayer(this);
	}

	@Override
	public void doScreenAction(int action) {
	}

	@Override
	public void preloadTextures() {
	}

	@Override
	public void update() {
		// Only the last down event in the list is kept, because each one overwrites the previous
		// one. Move and up events reach the board right away, in list order. Events stay in the
		// shared list.
		InputEventPointer down = null;
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents
				.getRoot();// last node is null, so not checked
		LinkedListNode current = walker;
		while (walker != null) {
			current = walker;
			walker = walker.Next;

			if (current.object instanceof InputEventPointer) {
				InputEventPointer ie = (InputEventPointer) current.object;

				// the down event is handled after the screen update
				if (ie.state == InputEventPointer.InputState.DownEvent) {
					down = ie;
				} else if (ie.state == InputEventPointer.InputState.MoveEvent) {
					board.fingerMoved(ie);

				} else if (ie.state == InputEventPointer.InputState.UpEvent) {
					board.fingerUp(ie);
				}
			}
		}
		// The down event is held until after the screen and its children have updated, so
		// board.fingerDown sees the state after this frame's update.
		super.update();
		if (down != null) {
			board.fingerDown(down);
		}
	}

	@Override
	public boolean doBackButton() {
		// Returns true in every case, even when the button is not pressable and nothing happens.
		if (backButton.isPressable) {
			this.deactivate();
			if (lastScreen != null) {
				lastScreen.activate();
				if (Global.levelScreen != null) {
					Global.levelScreen.setPageToCurrentLevel();
				}
			}
		}
		return true;
	}

	@Override
	public void allocate() {

		board = new Board();
		board.imageScale.setBaseValue(1f);
		board.setPosition(0f, -ObjectRegistry.contextParameters.viewHeightInGame
				* .23f);
		add(board);

		settingsButton = new ButtonCallback();
		// Slot 2 reuses the pressed image and slot 3 stays null. The same four-slot layout is
		// rebuilt for each button below.
		DrawableImage images[] = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image");
		images[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image_down");
		images[2] = images[1];
		settingsButton.setButtonImageState(images);
		settingsButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				Global.dialogScreen
						.setMessage(DialogScreen.DialogMsg.Settings);
				Global.dialogScreen.activate();
				MySound.play(MySound.confirm, 1f);

			}
		});
		// In tutorial video mode the settings, restart and back buttons are built but not added.
		// They are still created because reposition scales and places them.
		if (!Global.isTutorialVideo) {
			add(settingsButton);
		}

		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image");
		images[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image_down");
		images[2] = images[1];

		doneButton = new ButtonCallback();
		doneButton.setButtonImageState(images);
		doneButton.setCallback(new GenericCallback() {

			@Override
			public void doCallback() {
				// Done only logs the board's path as JSON and does not change the screen.
				Log.e("Test", board.path.getJSON().toString());				
			}
		});
		add(doneButton);

		settingsIcon = new UIObject();
		settingsIcon.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("settings_icon"));
		settingsIcon.color.setColor(1f, 1f, 61f / 255f, 1f);
		settingsButton.add(settingsIcon);

		restart = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image");
		images[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image_down");
		images[2] = images[1];
		restart.setButtonImageState(images);
		restart.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {

				board.clear();

				MySound.play(MySound.reset, 1f);
			}
		});
		if (!Global.isTutorialVideo) {
			add(restart);
		}
		restartIcon = new UIObject();
		restartIcon.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("reset_icon"));
		restartIcon.color.setColor(1f, 1f, 61f / 255f, 1f);
		restart.add(restartIcon);

		backButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image");
		images[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage("button_image_down");
		images[2] = images[1];
		backButton.setButtonImageState(images);
		backButton.sound = MySound.backSound;
		backButton.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				doBackButton();
			}
		});
		if (!Global.isTutorialVideo) {
			add(backButton);
		}
		backIcon = new UIObject();
		backIcon.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("menu_icon"));
		backIcon.color.setColor(1f, 1f, 61f / 255f, 1f);
		backButton.add(backIcon);

		// Runs last, because reposition needs the board and every button to exist.
		reposition();

	}

	@Override
	public void reposition() {

		// The board check makes a reposition before allocate do nothing.
		if (board != null) {

			float displayWidth = ObjectRegistry.contextParameters.viewWidthInGame;

			// The scale makes the back button about a fifth of the view width. For example, a view
			// 1010 wide and an image 100 wide give 200 / 100 = 2. The other two buttons reuse this
			// value, so they share its size only if their images are the same width.
			float uiScale = ObjectRegistry.contextParameters.viewWidthInGame
					/ 5.05f;
			uiScale /= backButton.getImage().getWidth();

			backButton.imageScale.setBaseValue(uiScale);
			restart.imageScale.setBaseValue(uiScale);
			settingsButton.imageScale.setBaseValue(uiScale);
			backIcon.imageScale.setBaseValue(.7f);
			restartIcon.imageScale.setBaseValue(.7f);
			settingsIcon.imageScale.setBaseValue(.7f);
			doneButton.imageScale.setBaseValue(.7f);

			// Button centres sit at odd tenths of the width, in the first four of five equal
			// columns. For a width of 1000, x is -400, -200, 0 and 200. Each y is 0.7 of the back
			// button's scaled half height above -halfViewHeightInGame.
			backButton
					.setPosition(
							-displayWidth / 2f + 1f * displayWidth / 10f,
							backButton.getScaledHalfHeight() * .7f
									- ObjectRegistry.contextParameters.halfViewHeightInGame);
			restart.setPosition(-displayWidth / 2f + 3f * displayWidth / 10f,
					backButton.position.Y);
			settingsButton.setPosition(
					-displayWidth / 2f + 5f * displayWidth / 10f,
					backButton.position.Y);
			doneButton.setPosition(-displayWidth / 2f + 7f * displayWidth
					/ 10f, backButton.position.Y);
		}

	}

	@Override
	public void deallocate() {
	}

	@Override
	public void syncData() {

	}

	/**
	 * Must run after allocate, because board is created there.
	 */
	public void setupLevel() {
		Tile.MAXNUMDOWN = 4;
		board.clearEffects();
		board.setDim(3, 3);
		float imageScaleX = (ObjectRegistry.contextParameters.viewWidthInGame - Global.margin)
				/ board.getWidth();
		float imageScaleY = (ObjectRegistry.contextParameters.viewHeightInGame
				* boardSize - Global.margin)
				/ board.getHeight();
		// Starting from 1 means the board is only ever shrunk to fit, never enlarged. For example,
		// with a view 1000 wide, a margin of 40 and a board 1200 wide, the width fit is 0.8. With
		// a view 1600 high and a board 1000 high, the height fit is (1008 - 40) / 1000 = 0.968.
		// The result is 0.8.
		float imageScale = 1f;
		imageScale = Math.min(imageScale, imageScaleX);
		imageScale = Math.min(imageScale, imageScaleY);
		board.imageScale.setBaseValue(imageScale);
	}

	public void setPositions() {
		// Centres the board in the bottom boardSize share of the view, then raises it by half a
		// scaled button height.
		board.setPosition(
				0f,
				-ObjectRegistry.contextParameters.halfViewHeightInGame
						+ ObjectRegistry.contextParameters.viewHeightInGame
						* boardSize * .5f + backButton.getScaledHalfHeight());

	}

}
