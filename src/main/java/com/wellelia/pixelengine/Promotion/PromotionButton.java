/*
 * Builds ready-made promotion buttons from the engine's shared texture and image libraries and
 * opens a web page from a button press. Each getter allocates an up texture and a down texture,
 * hands them to a new ButtonCallback as its state images, wires a GenericCallback that calls the
 * matching static goto method, and sets the image scale to 0.5. gotoTwitter starts an activity
 * through ObjectRegistry.context, so that context must be set before the button is pressed.
 */
package com.wellelia.pixelengine.Promotion;

import android.content.Intent;
import android.net.Uri;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.ButtonCallback;

public class PromotionButton {
	public static void gotoTwitter(){
		// An ACTION_VIEW intent on a web address lets Android choose the app that opens it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/samplestudio"));
		ObjectRegistry.context.startActivity(browserIntent);
	}
	
	public static void gotoFacebook(){
		
	}
	
	public static ButtonCallback getTwitterButton(){
		ButtonCallback twitter = new ButtonCallback();
		DrawableImage upImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("twitterbutton_up"));
		DrawableImage downImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("twitterbutton_down"));
		// Four state slots: the down image fills both the second and third, and the fourth is left
		// null.
		twitter.setButtonImageState(new DrawableImage[]{upImage, downImage, downImage, null});
		twitter.setCallback(new GenericCallback() {			
			@Override
			public void doCallback() {
				gotoTwitter();
			}
		});
		twitter.imageScale.setBaseValue(0.5f);
		return twitter;
	}
	
	public static ButtonCallback getFacebookButton(){
		ButtonCallback facebook = new ButtonCallback();
		DrawableImage upImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("facebookbutton_up"));
		DrawableImage downImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("facebookbutton_down"));
		facebook.setButtonImageState(new DrawableImage[]{upImage, downImage, downImage, null});
		facebook.setCallback(new GenericCallback() {			
			@Override
			public void doCallback() {
				gotoFacebook();
			}
		});
		facebook.imageScale.setBaseValue(0.5f);
		return facebook;
	}
}
