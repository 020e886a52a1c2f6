/*
 * Shows one rule of the tutorial as white centred text over a darkened full-view quad. The screen
 * blocks, and a press followed by a release anywhere closes it. setTutorial picks the rule by
 * index after allocate has created the text holder. update takes every pointer event out of the
 * shared input list while the screen is active.
 */
package com.wellelia.game.Screens;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class TutorialScreen extends Screen {
	private UIObject bgColor;
	private UIObject rule;
	/**
	 * There are eight rules, so setTutorial accepts indexes 0 to 7.
	 */
	private String[] rules = {
			"A game inspired by your\nphone's pattern lock.\n ",
			"Start at any dot to turn\non your first light.\n ",
			"Swipe horizontally or\nvertically to light\nup neighboring dots.",
			"Swiping over an already\nlit dot changes its\ncolor.",
			"You can keep changing the\ncolor of a dot by swiping\nover it multiple times.",
			"Undo your moves by going\nback to the previous dot.\n ",
			"Try it yourself!\nMatch the unique pattern\nin each level.",
			"Your training is now\ncomplete. You now have\n access to all level packs." };

	public int showTutorialIndex = -1;

	public TutorialScreen() {
		setBlocking(true);
	}

	public void setTutorial(int tutorial) {
		PrimativeText p = new PrimativeText();
		p.tf = Global.tf;
		p.textSize = 80f;
		p.lineSpacing = 120f;
		p.alignment = Paint.Align.CENTER;
		p.color = Color.WHITE;
		p.setText(rules[tutorial]);
		// The text is registered with the text library before an image is made from it. The new
		// image replaces the one the rule object was showing.
		p = ObjectRegistry.libraryPrimativeText.allocateText(p);
		DrawableImage d = ObjectRegistry.libraryDrawableImage.getNewImage(p);
		rule.setImage(d);
	}

	/**
	 * Reset in activate, so a release from a press that began before the screen opened does not
	 * close it.
	 */
	private boolean downPressed = false;

	@Override
	public void update() {
		super.update();

		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents
				.getRoot();// last node is null, so not checked
		while (walker != null) {
			InputEventPointer iep = (InputEventPointer) walker.object;
			// Each event is removed from the shared list, so nothing that reads the list later
			// sees it.
			ObjectRegistry.inputSystem.inputEvents.remove(walker);
			walker = walker.Next;
			// Within one event the up check comes before the down flag is set, so the closing
			// release must be a later event than the press.
			if (iep.state == InputEventPointer.InputState.UpEvent
					&& downPressed) {
				doBackButton();
			}
			if (iep.state == InputEventPointer.InputState.DownEvent) {
				downPressed = true;
			}
		}
	}

	@Override
	public void activate() {
		downPressed = false;
		// Removed and re-added on every call, while the fade below only starts when the screen was
		// not already active.
		ObjectRegistry.screenManager.removeFromUILayer(this);
		ObjectRegistry.screenManager.addToUILayer(this);
		if (!isActive()) {
			clearEffects();
			color.color[3] = 0f;
			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(1f);
			fx.setTimeToFinish(250);
			addEffect(fx);
		}

		showTutorialIndex = -1;
	}

	@Override
	public void deactivate() {
		super.deactivate();
	}

	@Override
	public void doScreenAction(int action) {
	}

	@Override
	public void preloadTextures() {
	}

	@Override
	public void allocate() {
		bgColor = new UIObject();
		DrawableImage d = ObjectRegistry.libraryDrawableImage
				.getNewImage(new PrimativeQuad(null));
		bgColor.setImage(d);
		bgColor.color.setColor(0f, 0f, 0f, .6f);
		add(bgColor);
		rule = new UIObject();
		add(rule);
		reposition();
	}

	@Override
	public void reposition() {
		if (bgColor != null) {
			// Scaled to 1.2 times the view in each axis, so the dark quad covers the whole view
			// with some to spare.
			bgColor.imageScale
					.setBaseValueX(1.2f
							* ObjectRegistry.contextParameters.viewWidthInGame
							/ bgColor.getImage().getWidth());
			bgColor.imageScale
					.setBaseValueY(1.2f
							* ObjectRegistry.contextParameters.viewHeightInGame
							/ bgColor.getImage().getHeight());
			// The text sits a tenth of the view height below the centre.
			rule.setPosition(
					0f,
					-.2f * ObjectRegistry.contextParameters.halfViewHeightInGame);
		}
	}

	@Override
	public boolean doBackButton() {
		deactivate();
		return true;
	}

	@Override
	public void deallocate() {
	}

	@Override
	public void syncData() {
	}

}
