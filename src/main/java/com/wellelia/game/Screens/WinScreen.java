/*
 * Runs the screen shown after a level is won. On activation, the level badge (levelUI) slides
 * toward the upper middle. A nova bursts and the badge grows, and only then does the "Perfect!" or
 * "Good Job!" message appear. Button 2 first swaps the badge and message for a scaled copy of the
 * solved board; a second press lays out a title banner and caption and opens the share sheet,
 * whose cleanup callback restores the normal layout. setup and activate use objects built once in
 * allocate. isShare records which of the two views is showing and is flipped by button 2, by
 * tapping the badge and by any touch release.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Database;
import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.game.objects.Board;
import com.wellelia.game.objects.LevelUI;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.ScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEvent;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Promotion.Share;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.TouchButton;

public class WinScreen extends Screen
{
	Board board; 
	LevelUI levelUI; 
	private UIObject message;
	private DrawableImage winText, winPerfectText;
	private TouchButton button1;
	private TouchButton button2;
	private TouchButton button3;
	private UIObject buttonTxt1;
	private UIObject buttonTxt2;
	private DrawableImage viewText;
	private boolean isShare;
	private UIObject buttonTxt3;
	private GenericCallback cleanup;
	private UIObject shareTitle;
	private UIObject textLabel;
	private UIObject textLayer;
	private DrawableImage shareText;

	public WinScreen()
	{
		setBlocking(false);
	}

	@Override
	public void update()
	{
		super.update();

		// Any released touch toggles between the message view and the board view. Marking the
		// event invalid consumes it so it is not acted on again.
		InputEvent inputEvent = ObjectRegistry.inputSystem.queryTouchEvent(InputEventPointer.InputState.UpEvent);
		if (inputEvent != null && inputEvent.isValid)
		{
			inputEvent.isValid = false;

			MySound.playSomething(MySound.confirm);
			toggleShare();
		}

		// Every time the 500 timer fires while the badge is visible, sparks are spawned at it.
		// showBoard sets the badge alpha to 0, so sparks stop in board view.
		if (ObjectRegistry.timeSystem.timer500.isTimeUp() && levelUI.color.color[3] > 0)
		{
			Global.effectScreen.spawnWinSparks(levelUI.position.X, levelUI.position.Y, levelUI.colorIndex, 1);
		}
	}

	/**
	 * Resets per-level state before the screen is reused: rebuilds the badge for the won level
	 * with its completion flag, drops any leftover effects, restores scale and corner position,
	 * and returns the button label to "View".
	 */
	public void setup()
	{
		levelUI.create(Global.levelIndex + 1); 
		levelUI.setCompleted(((Database)ObjectRegistry.gameDatabase).isLevelComplete(Global.levelPack.packName, Global.levelIndex)); 
		levelUI.clearEffects(); 
		levelUI.imageScale.setBaseValue(.78f); 
		// Places the badge in the top-left corner with a margin. For example, half view width 540,
		// scaled half width 100 and margin 20 give x = -540 + 100 + 20 = -420.
		levelUI.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, 
							ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin);
		
		isShare = false; 

		buttonTxt2.setImage(viewText);
	}
	
	@Override
	public void activate()
	{
		// The guard keeps a second activation from re-adding the screen to the UI layer or
		// restarting the intro.
		if (!isActive())
		{
			message.color.setOpacity(0); 
			
			ObjectRegistry.screenManager.addToUILayer(this);
			
			// Starts the intro chain. The badge moves for 200 ms; on arrival the nova, win state
			// and sound fire and the badge scales to 2 over 300 ms. Only when that finishes is the
			// message revealed, so it stays at opacity 0 until then.
			MoveToPos moveTo = ObjectRegistry.superPool.get(MoveToPos.class); 
			moveTo.setFinalPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame * .5f);
			moveTo.setTimeToFinish(200); 
			moveTo.setCallback(new GenericCallback()
			{
				@Override
				public void doCallback()
				{
					spawnNova(0, 0, levelUI); 
					levelUI.levelWon(Global.gameScreen.board.isPerfect); 
					MySound.connect(6);
					ScaleEffect scaleEffect = ObjectRegistry.superPool.get(ScaleEffect.class); 
					scaleEffect.setEndSize(2);  
					scaleEffect.setTimeToFinish(300); 
					scaleEffect.setCallback(new GenericCallback()
					{
						@Override
						public void doCallback()
						{
							// Drops any effects still on the message before resetting its opacity
							// and scale, so they cannot override the values set next.
							message.clearEffects();
							message.color.setOpacity(1.0f); 
							message.imageScale.setBaseValue(1.0f);
							if (Global.gameScreen.board.isPerfect)
							{
								MySound.connect(8);
								message.setImage(winPerfectText);
								BobbleScaleEffect bobbleEffect = ObjectRegistry.superPool.get(BobbleScaleEffect.class); 
								bobbleEffect.setScaleFactor(1.5f);
								bobbleEffect.setTimeToFinish(150);
								message.addEffect(bobbleEffect);
							}
							else
								message.setImage(winText);
						}
					}); 

					levelUI.addEffect(scaleEffect); 
				}
			}); 
			levelUI.addEffect(moveTo); 
			levelUI.color.setOpacity(1); 
			
			// The board is loaded with the level's size and the played path but kept transparent
			// until showBoard.
			board.setDim(Global.level.dim);
			setBoardSize();
			
			board.setPathForScreenshot(Global.gameScreen.board.path); 
			board.color.setOpacity(0); 
		}
	}

	/**
	 * Fits the board into the view width and 63% of the view height, each minus the margin, never
	 * enlarging past 1, then shrinks it to 75%. For example, width 1080, margin 40 and board width
	 * 1300 give 0.8. Height 1920 gives (1209.6 - 40) / 1300 = 0.9. The scale is 0.8 and the base
	 * scale 0.6.
	 */
	private void setBoardSize()
	{
		float xFactor = (ObjectRegistry.contextParameters.viewWidthInGame - Global.margin) /
				board.getWidth(); 
		float yFactor = (ObjectRegistry.contextParameters.viewHeightInGame * .63f - Global.margin) / 
				board.getHeight(); 
		float scale = Math.min(Math.min(xFactor, yFactor), 1.0f);
		board.imageScale.setBaseValue(scale * .75f);
		board.setPosition(0, (ObjectRegistry.contextParameters.halfViewHeightInGame * .45f));
	}

	@Override
	public void doScreenAction(int whichButton)
	{
		// Button 1 is Next, button 2 is View/Share and button 3 acts as back.
		switch (whichButton)
		{
		case 1:
			// Clears the input block before handing control back to the game screen so it can take
			// touches again.
			InputSystem.setBlockInput(false); 
			Global.gameScreen.nextLevel();
			Global.gameScreen.enableButtons();
			Global.gameScreen.showButtons();
			deactivate(); 
			break;
		case 2:
			// Ignores presses while the badge still has effects running, i.e. until the intro
			// animation finishes.
			if (levelUI.effectCount() > 0)
				return;
			MySound.play(MySound.confirm, 1.0f);  
			if (!isShare)
			{
				showBoard();
				buttonTxt2.setImage(shareText);
				isShare = true;
			}
			else
			{
				// isShare stays true after sharing; the cleanup callback restores the layout but
				// leaves the "Share Solution" label.
				setupForShareScreenshot();
				Share.setMessage("I've hacked " + ((Database)ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared() + " lock screens in Neon Hack: http://share.example/game #androidgames #indiegames");
				Share.show(cleanup, "Show off how you did it!");
			}
			break;
		case 3:
			doBackButton(); 
			break;	
		}
	}

	/**
	 * Adds a pooled nova to the given parent at (x, y) in the parent's space. It starts at scale
	 * 0.05 and fully opaque, grows toward 3, and after a 200 ms wait fades over 200 ms.
	 */
	public void spawnNova(float x, float y, DrawableObject parent)
	{
		// allocate new
		UIObject obj = ObjectRegistry.superPool.get(UIObject.class);
		DrawableImage novaImg = ObjectRegistry.libraryDrawableImage.getRecyclableImage("nova");
		obj.setImage(novaImg); 
		obj.position.X = x;
		obj.position.Y = y;
		obj.imageScale.setBaseValue(0.05f); 
		obj.color.color[3] = 1;
		
		FadeEffect fadeEffect = ObjectRegistry.superPool.get(FadeEffect.class);
		fadeEffect.setWaitTime(200); 
		fadeEffect.setTimeToFinish(200); 
		fadeEffect.removeOnDeactivate = true;
		obj.addEffect(fadeEffect); 
		
		ScaleEffect scaleEffect = ObjectRegistry.superPool.get(ScaleEffect.class);
		scaleEffect.setEndSize(3); 
		obj.addEffect(scaleEffect); 

		// add to the given parent
		parent.add(obj);
	}

	@Override
	public boolean doBackButton()
	{
		InputSystem.setBlockInput(false); 
		Global.gameScreen.showButtons();
		Global.gameScreen.enableButtons();
		Global.gameScreen.doBackButton();
		deactivate(); 
		// Returning true reports the back press as handled.
		return true;
	}

	@Override
	public void allocate()
	{
		board = new Board(); 
		board.imageScale.setBaseValue(1); 
		board.color.setOpacity(0); 
		add(board); 
		
		levelUI = new LevelUI(0);
		levelUI.isReference = true; 
		levelUI.create(0); 
		levelUI.imageScale.setBaseValue(.78f); 
		levelUI.sound = MySound.confirm; 
		levelUI.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + levelUI.getScaledHalfWidth() + Global.margin, 
							ObjectRegistry.contextParameters.halfViewHeightInGame - levelUI.getScaledHalfHeight() - Global.margin);
		// Tapping the badge switches views the same way a touch release does.
		levelUI.setCallback(new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				toggleShare();
			}
		});
		add(levelUI); 
		
		message = new UIObject();
		// Set false because the message's image is swapped between the two text images kept in
		// fields.
		message.recycleImage = false;
		add(message); 
		
		PrimativeText txt = new PrimativeText(); 
		txt.tf = Global.tf; 
		txt.textSize = 110; 
		txt.alignment = Paint.Align.CENTER;
		txt.color = Color.argb(255, 255, 255, 61); 
		txt.setText("Perfect!"); 
		PrimativeText allocatedText = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		winPerfectText = ObjectRegistry.libraryDrawableImage.getNewImage(allocatedText);
		message.setImage(winPerfectText);
		
		txt = new PrimativeText(); 
		txt.tf = Global.tf; 
		txt.textSize = 110; 
		txt.alignment = Paint.Align.CENTER;
		txt.color = Color.argb(255, 255, 255, 61); 
		txt.setText("Good Job!"); 
		PrimativeText win = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		winText = ObjectRegistry.libraryDrawableImage.getNewImage(win);

		button1 = new TouchButton();
		button1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long"));
		button1.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down"));
		button1.setCallback(new ScreenActionCallback(this, 1));
		button1.sound = MySound.confirm;
		// In tutorial-video mode the buttons are built but not added, so they are not shown.
		if (!Global.isTutorialVideo)
			add(button1);
		
		txt = new PrimativeText(); 
		txt.textSize = 50; 
		txt.tf = Global.tf2; 
		txt.alignment = Paint.Align.CENTER; 
		txt.color = Color.YELLOW;
		txt.setText("Next"); 
		txt.id = txt.getText() + "winScreen"; 
		allocatedText = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		buttonTxt1 = new UIObject();
		buttonTxt1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(allocatedText));
		button1.add(buttonTxt1); 
		
		button2 = new TouchButton();
		button2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long"));
		button2.setDownImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long_down"));
		button2.setCallback(new ScreenActionCallback(this, 2));
		
		txt = new PrimativeText(); 
		txt.textSize = 50; 
		txt.tf = Global.tf2; 
		txt.alignment = Paint.Align.CENTER; 
		txt.color = Color.YELLOW;
		txt.setText("View"); 
		allocatedText = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		viewText = ObjectRegistry.libraryDrawableImage.getNewImage(allocatedText);
		
		txt = new PrimativeText(); 
		txt.textSize = 50; 
		txt.tf = Global.tf2; 
		txt.alignment = Paint.Align.CENTER; 
		txt.color = Color.YELLOW;
		txt.setText("Share Solution"); 
		allocatedText = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		shareText = ObjectRegistry.libraryDrawableImage.getNewImage(allocatedText);
		
		buttonTxt2 = new UIObject();
		buttonTxt2.recycleImage = false;
		buttonTxt2.setImage(viewText);
		button2.add(buttonTxt2); 
		
		if (!Global.isTutorialVideo)
			add(button2);
		
		button3 = new TouchButton();
		button3.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_long"));
		button3.sound = MySound.confirm;
		button3.setCallback(new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				return;
			}
		});
		
		buttonTxt3 = new UIObject();
		// allocatedText at this point holds the "Share Solution" text, so this label shows the
		// same words as shareText.
		buttonTxt3.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(allocatedText));
		buttonTxt3.setPosition(0, -buttonTxt2.getScaledHalfHeight() * .5f);
		button3.add(buttonTxt3); 
		button3.sound = MySound.confirm;
		
		// Sharing Screenshot stuff
		textLayer = new UIObject();
		// A plain quad tinted white at 10% opacity. reposition stretches it across the view width
		// and 450 units high as the backdrop for the title and caption.
		DrawableImage txtImg = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
		textLayer.setImage(txtImg); 
		textLayer.color.setColor(1f, 1f, 1f, .1f); 
		
		textLabel = new UIObject();
		txt = new PrimativeText();
		txt.textSize = 84; 
		txt.tf = Global.tf2;
		txt.alignment = Paint.Align.CENTER;
		txt.color = Color.WHITE;
		txt.setText("Check out this lock\nscreen I just hacked."); 
		txt = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		textLabel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(txt)); 
		
		shareTitle = new UIObject();
		txt = new PrimativeText();
		txt.textSize = 110; 
		txt.tf = Global.tf2;
		txt.alignment = Paint.Align.CENTER;
		txt.color = Color.YELLOW;
		txt.setText("NEON HACK"); 
		txt = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		shareTitle.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(txt)); 
		
		// restores the normal layout once sharing is done
		cleanup = new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				removeShareScreenshot();
			}
		};
		
		reposition(); 
	}
	
	private void setupForShareScreenshot()
	{
		// Removing before adding keeps each overlay from being added twice when Share is pressed
		// again, and re-appends it after the other children.
		remove(textLayer); 
		remove(textLabel); 
		remove(shareTitle); 
		
		add(textLayer); 
		add(textLabel); 
		add(shareTitle);

		button1.color.setOpacity(0); 
		button2.color.setOpacity(0); 
		board.showShareHand(); 
		
		// Fits the board like setBoardSize but without the 75% shrink, centred in the bottom 63%
		// band. With height 1920, y = -960 + 1209.6 / 2 = -355.2.
		float boardHeightFactor = .63f;
		float xFactor = (ObjectRegistry.contextParameters.viewWidthInGame - Global.margin) / 
			board.getWidth(); 
		float yFactor = (ObjectRegistry.contextParameters.viewHeightInGame * boardHeightFactor - Global.margin) / 
			board.getHeight(); 
		float scale = Math.min(Math.min(xFactor, yFactor), 1.0f);
		board.imageScale.setBaseValue(scale); 
		
		board.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + 
				(ObjectRegistry.contextParameters.viewHeightInGame * boardHeightFactor) * .5f); 
	}
	
	/**
	 * Undoes setupForShareScreenshot: shows the buttons, hides the hand, removes the overlays and
	 * restores the 75% board scale and upper position.
	 */
	private void removeShareScreenshot()
	{
		button1.color.setOpacity(1); 
		button2.color.setOpacity(1); 
		board.hand.color.setOpacity(0); 
		board.hideShareHand();
		remove(shareTitle); 
		remove(textLayer); 
		remove(textLabel); 
		setBoardSize(); 
	}

	public void showBoard()
	{
		// Clears running intro effects first so they cannot keep changing the badge or message
		// after they are hidden.
		message.clearEffects(); 
		levelUI.clearEffects(); 
		board.makeReference(); 
		
		board.color.setOpacity(1); 
		levelUI.color.setOpacity(0); 
		message.color.setOpacity(0); 
	}
	
	public void hideBoard()
	{
		board.color.setOpacity(0); 
		levelUI.color.setOpacity(1); 
		message.color.setOpacity(1); 
		
		// The message image is chosen again from the game board's perfect flag, matching what the
		// intro showed.
		if (Global.gameScreen.board.isPerfect)
			message.setImage(winPerfectText); 
		else
			message.setImage(winText); 
	}

	@Override
	public void reposition()
	{
		// reposition can run before allocate has built the objects; the null check skips the
		// layout until then.
		if (button1 != null)
		{
			message.setPosition(0, -message.getScaledHalfHeight() * .85f);
			// Button 1 sits three of its heights above the view bottom, and button 2 is 1.5 of its
			// heights below button 1.
			button1.setPosition(0, -ObjectRegistry.contextParameters.halfViewHeightInGame + button1.getScaledHeight() * 3.0f);
			button2.setPosition(0, button1.position.Y - button2.getScaledHeight() * 1.5f);
			
			buttonTxt1.setPosition(0, -buttonTxt1.getScaledHalfHeight() * .5f); 
			// Uses buttonTxt1's height so both button labels share the same vertical offset.
			buttonTxt2.setPosition(0, -buttonTxt1.getScaledHalfHeight() * .5f); 
			
			float textHeight = 450;
	
			// The X scale makes the quad exactly as wide as the view, and the Y scale makes it
			// textHeight units tall.
			textLayer.imageScale.setBaseValueX((float) ObjectRegistry.contextParameters.viewWidthInGame / textLayer.getImage().getWidth());
			textLayer.imageScale.setBaseValueY(textHeight / textLayer.getImage().getHeight());
			// With height 450 (half 225), the centre sits 303.75 below the view top and the top
			// edge 78.75 below it. The title goes 56.25 above that centre and the caption 101.25
			// below.
			textLayer.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - textLayer.getScaledHalfHeight() * 1.35f);
			
			shareTitle.setPosition(0, textLayer.position.Y + textLayer.getScaledHalfHeight() * .25f); 
			textLabel.setPosition(0, textLayer.position.Y - textLayer.getScaledHalfHeight() * .45f); 
		}
	}

	@Override
	public void syncData()
	{

	}
	
	/**
	 * Flips between the board and message views, keeping isShare, the button 2 label and the
	 * visible layer in step. Unlike button 2, it does not wait for the intro animation to finish.
	 */
	private void toggleShare()
	{
		if (isShare)
		{
			hideBoard();
			buttonTxt2.setImage(viewText);
			isShare = false;
		}
		else
		{
			isShare = true;
			showBoard();
			buttonTxt2.setImage(shareText);
		}
	}
}
