package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Entity.UIObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu's promotion widget. It registers itself in PixelPromotion.widget so that a failed
 * store visit can close it.
 */
public class PromotionWidget extends UIObject
{
	public PromotionWidget(ArrayList<HashMap<String, String>> promoList)
	{
		PixelPromotion.widget = this;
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
