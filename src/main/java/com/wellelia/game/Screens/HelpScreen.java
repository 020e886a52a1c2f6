/*
 * Shows the how-to-play page: a title, two example images each paired with a rule text, and a back
 * button that returns to the menu screen. preloadTextures registers the two help textures and the
 * three text strings with the engine libraries, and allocate then fetches images by the same names
 * and strings to build the children, placing each one relative to the one before it. activate adds
 * the screen to the UI layer and fades every child in while input is blocked. A back press arrives
 * as action ID 0 in doScreenAction, which calls doBackButton to show the menu and remove this
 * screen.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;

import com.wellelia.game.Global;
import com.wellelia.game.MySound;
import com.wellelia.game.ScreenActionCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class HelpScreen extends Screen {

	/**
	 * Created in allocate with a ScreenActionCallback carrying ID 0, so a press ends up in
	 * doScreenAction's case 0.
	 */
	private ButtonCallback backButton;
	private UIObject title;
	private UIObject backText;

	
    /**
     * These strings are passed to allocateText in both preloadTextures and allocate, so editing a
     * field changes both uses together; the \n breaks set the line layout of each text block.
     */
    private String titleStr = "HOW TO PLAY";
	private String rule1 = "Tap a dot and\ndrag to draw\na line.";
	private String rule2 = "Connect the dots\nwith the same\ncolor using lines\nand fill up the\nentire board.";
	
	@Override
	public void activate() {
		// The guard keeps a repeated activate from adding the screen to the UI layer twice or
		// restarting the fade.
		if (!isActive())
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			fadeIn();
			
		}	
	}

	@Override
	public void deactivate() {
		if (isActive())
		{
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}

	}

	@Override
	public void doScreenAction(int ID) {
		if (isActive())
		{
			switch (ID) {
			case 0:
				doBackButton();
				break;
				
			}
			
			// Set for any ID while active, and after the action runs, so this screen is recorded
			// even when doBackButton has just deactivated it.
			Global.lastScreen = this;
			
		}		
	}
	
	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("help1");
		ObjectRegistry.libraryPrimative.allocateTexture("help2");

        // The title is drawn at size 50 and both rules at 45, all in white.
        PrimativeText temp = new PrimativeText();
        temp.textSize = 50;
        temp.color = Color.WHITE;
        temp.setText(titleStr);

        ObjectRegistry.libraryPrimativeText.allocateText(temp);

        temp = new PrimativeText();
        temp.textSize = 45;
        temp.color = Color.WHITE;
        temp.setText(rule1);

        ObjectRegistry.libraryPrimativeText.allocateText(temp);

        temp = new PrimativeText();
        temp.textSize = 45;
        temp.color = Color.WHITE;
        temp.setText(rule2);

        ObjectRegistry.libraryPrimativeText.allocateText(temp);
	}

	@Override
	public void allocate() {
        title = new UIObject();
        DrawableImage titleImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimativeText.allocateText(titleStr));
        title.setImage(titleImage);
        // With centre positions, the title's centre sits one full height below Global.top, so its
        // top edge is half a height below it.
        title.position.Y = Global.top - title.getScaledHeight();
        // X is the left view edge plus 1.2 half-widths, which leaves a gap of 0.2 half-widths
        // between the view edge and the title.
        title.position.X = -ObjectRegistry.contextParameters.halfViewWidthInGame + title.getScaledHalfWidth() * 1.2f;
        add(title);

        UIObject image1 = new UIObject();
        DrawableImage tempImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("help1"));
        image1.setImage(tempImage);
        // The scale is set before positioning because the scaled half sizes used below depend on
        // it.
        image1.imageScale.setBaseValue(0.9f);
        // The image's top edge meets the title's bottom edge, with no gap.
        image1.position.Y = title.position.Y - title.getScaledHalfHeight() - image1.getScaledHalfHeight();
        image1.position.X = -ObjectRegistry.contextParameters.halfViewWidthInGame + image1.getScaledHalfWidth() * 1.1f;
        add(image1);

        UIObject image2 = new UIObject();
        tempImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("help2"));
        image2.setImage(tempImage);
        image2.imageScale.setBaseValue(0.9f);
        // The 1.2 factor opens a gap of 0.2 of image2's half height below image1.
        image2.position.Y = image1.position.Y - image1.getScaledHalfHeight() - image2.getScaledHalfHeight()*1.2f;
        image2.position.X = image1.position.X;
        add(image2);
        
        UIObject imageDescription1 = new UIObject();
        tempImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimativeText.allocateText(rule1));
        imageDescription1.setImage(tempImage);
        imageDescription1.position.Y = image1.position.Y;
        // The text sits right of image1, with a gap of 0.1 of its own half width, on the same
        // vertical centre.
        imageDescription1.position.X = image1.position.X + image1.getScaledHalfWidth() + imageDescription1.getScaledHalfWidth()*1.1f;
        add(imageDescription1);
        
        UIObject imageDescription2 = new UIObject();
        tempImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimativeText.allocateText(rule2));
        imageDescription2.setImage(tempImage);
        // The text is lowered by a quarter of image2's height relative to that image's centre.
        imageDescription2.position.Y = image2.position.Y - image2.getScaledHalfHeight() / 2;
        imageDescription2.position.X = image2.position.X + image2.getScaledHalfWidth() + imageDescription2.getScaledHalfWidth()*1.05f;
        add(imageDescription2);

        backButton = new ButtonCallback();
        DrawableImage[] tempImageArray = new DrawableImage[4];
        tempImageArray[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_image"));
        tempImageArray[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_image_down"));
        // The state at index 2 reuses the pressed image.
        tempImageArray[2] = tempImageArray[1];
        backButton.setButtonImageState(tempImageArray);
        backButton.setCallback(new ScreenActionCallback(this, 0));
        backButton.imageScale.setBaseValue(Global.buttonScale);
        backButton.imageScale.setBaseValueY(Global.buttonScale * 1.3f);
        backButton.sound = MySound.backSound;
        // The button's left edge meets the left view edge, and its bottom edge sits half of its
        // half height above the bottom edge of the view.
        backButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + backButton.getScaledHalfWidth(), -ObjectRegistry.contextParameters.halfViewHeightInGame + backButton.getScaledHalfHeight() * 1.5f);
        add(backButton);
        
        backText = new UIObject();
        tempImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("back_text"));
        backText.setImage(tempImage);        
        backText.imageScale.setBaseValue(.8f);
        // The label shares the button's position, so it is centred on it.
        backText.setPosition(backButton.position);
        add(backText);

	}

	@Override
	public void deallocate() {

	}
	
	/**
	 * Fades every child from transparent to the opacity it had before, over 350 ms each.
	 */
	public void fadeIn()
	{
		long time = 350;
		
		DrawableObject currentDrawableObject;
		FadeEffect tempFade;
		LinkedListNode children = this.getChildrenRoot();

		while (children != null) {

			currentDrawableObject = (DrawableObject) children.object;

			tempFade = ObjectRegistry.superPool
					.get(FadeEffect.class);
			// The current alpha is read as the fade target before the next step zeroes it;
			// swapping these two lines would make every fade end at 0.
			tempFade.setEndOpacity(currentDrawableObject.color.color[3]);
			tempFade.setTimeToFinish(time);
			currentDrawableObject.color.color[3] = 0;
			currentDrawableObject.addEffect(tempFade);
			
			// Advancing before the null check makes the check true exactly on the last child.
			children = children.Next;

			// Block input until the last child has finished fading in
			if (children == null){
				InputSystem.setBlockInput(true);

				// Only the last child's fade carries the callback; since all fades share the same
				// duration, input is released when the fade-in ends. With no children, input is
				// never blocked.
				tempFade.setCallback(new GenericCallback() {
	
					@Override
	
					public void doCallback() {
	
						InputSystem.setBlockInput(false);
	
					}
	
				});
	
			}
			
			
		}

	}

	@Override
	public boolean doBackButton() {
		// The menu is activated before this screen leaves the UI layer.
		Global.menuScreen.activate();
		this.deactivate();
		return true;
	}

	@Override
	public void reposition() {
		
	}

	@Override
	public void syncData() {
		
	}

	@Override
	public void update()
	{
		super.update();
	}
}
