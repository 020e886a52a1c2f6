package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;

/**
 * Runs when the white flash is fully in: fades the flash out again, then runs the action.
 */
class Share$1$1$1 extends GenericCallback
{
	final Share$1$1 outer;
	private final GenericCallback action;

	Share$1$1$1(Share$1$1 outer, GenericCallback action)
	{
		this.outer = outer;
		this.action = action;
	}

	@Override
	public void doCallback()
	{
		FadeEffect fx = new FadeEffect();
		fx.setEndOpacity(0.0f);
		fx.setTimeToFinish(300);
		Share.self.flash.addEffect(fx);

		action.doCallback();
	}
}
