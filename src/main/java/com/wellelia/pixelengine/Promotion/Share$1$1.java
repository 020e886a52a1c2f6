package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.PixelHelper;

/**
 * Receives the captured screen as a Bitmap, stores it for sharing, then fades in the flash.
 */
class Share$1$1 extends GenericCallbackWithObj
{
	final Share$1 outer;
	private final GenericCallback action;

	Share$1$1(Share$1 share, GenericCallback action) 
	{
		this.outer = share;
		this.action = action;
	}

	@Override
	public void doCallback()
	{

	}

	@Override
	public void doCallback(Object obj) 
	{
		try
		{
			Bitmap bitmap = (Bitmap) obj;

			Share.bitmapUri = Share.saveBitmapToProvider(bitmap);

			Share.self.activate();

			FadeEffect fx = new FadeEffect();
			fx.setEndOpacity(1.0f);
			fx.setTimeToFinish(300);
			fx.setCallback(new Share$1$1$1(this, action));

			Share.self.flash.addEffect(fx);

		}
		catch (Exception e)
		{
			PixelHelper.toast(e.toString());

			if (Share.self.cleanup != null)
			{
				Share.self.cleanup.doCallback();
				Share.self.cleanup = null;
			}
		}
	}
}
