/*
 * Builds a button from the first entry of the list: the shared button image, a centred child text
 * with the app's name, and a callback that opens the store page for its marketID. An empty list
 * leaves a button with no image, child or callback.
 */
package com.wellelia.pixelengine.Promotion;

import android.graphics.Paint;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.UI.TouchButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu's promotion widget: a button at the bottom of the view with the name of the first
 * promoted app, which opens that app's store page. It registers itself in PixelPromotion.widget
 * so that a failed store visit can close it.
 */
public class PromotionWidget extends TouchButton
{
	public PromotionWidget(ArrayList<HashMap<String, String>> promoList)
	{
		// Registered before the empty check, so even an empty widget can be closed through
		// PixelPromotion.widget.
		PixelPromotion.widget = this;
		if (promoList.isEmpty())
			return;
		final HashMap<String, String> item = promoList.get(0);
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("button_image"));
		PrimativeText text = new PrimativeText();
		text.textSize = 30;
		text.alignment = Paint.Align.CENTER;
		text.setText(item.get("name"));
		UIObject label = new UIObject();
		// allocateText may return a text already allocated under the same name, and its style then
		// applies instead.
		label.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimativeText.allocateText(text)));
		add(label);
		// Example: a half height of 2 on a view 20 units tall gives Y = 2 - 10 = -8, so the button
		// rests on the bottom edge.
		setPosition(0, getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame);
		setCallback(new GenericCallback()
		{
			@Override
			public void doCallback()
			{
				PixelHelper.gotoMarket(item.get("marketID"));
			}
		});
	}

	/**
	 * Stops any jump running on the widget.
	 */
	public void disableJump()
	{
		clearEffects();
	}

	public void closeWidget()
	{
		removeFromParent();
	}
}
