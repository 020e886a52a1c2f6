/*
 * Star button that, when pressed, stores its star count as the current level's rating, saves every
 * pack, then runs an optional callback.
 */
package com.wellelia.game.editor;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.TouchButton;

public class StarUI extends TouchButton{

	public int stars;
	public GenericCallback callback;
	
	public StarUI(int stars){
		super();
		setImage(ObjectRegistry.libraryDrawableImage.getNewImage("star"));
		this.stars = stars;
	}
	@Override
	public void onPressed(InputEventPointer event) {
		// The rating is set before writeAll so that the saved files include it.
		Global.level.rating = stars;
		JSONHelper.writeAll();
		if (callback != null)
		{
			callback.doCallback();
		}	
	}
	
}
