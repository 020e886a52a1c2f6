/*
 * Creates drifting background particles from pooled objects and pooled effects. The particles come
 * in two kinds. Dots start at a random height above the top edge and fall to just below the bottom
 * over a set time, using one of five warm tints lightened by their own opacity. Image particles
 * from addBokeh fade in, then glow between two opacities while they move down at a set speed.
 * spawnBokehInit fills the screen at start, and spawnBokeh2 adds particles at the top edge later
 * on. Every movement effect ends half a particle height below the bottom edge, so a particle
 * leaves the view fully before stopping.
 */
package com.wellelia.game.objects;

import com.wellelia.game.Global;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.GlowEffect;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Effects.MoveToPosSpeed;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;

public class BokehSpawner {

    /**
     * The returned dot has not been added to any parent; the caller must add it. Its start height
     * is above the top edge by half its scaled height plus a random extra of up to one view
     * height, so dots enter the view at staggered times.
     */
    public static UIObject spawnBokeh() {
        float viewWidth = ObjectRegistry.contextParameters.viewWidthInGame;
        float viewHeight = ObjectRegistry.contextParameters.viewHeightInGame;

        UIObject bokeh = ObjectRegistry.superPool.get(UIObject.class);
        bokeh.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dot"));
        bokeh.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.2f, .85f, 0f, .4f));
        bokeh.setPosition(Utility.getRandomFloat(-viewWidth / 2, viewWidth / 2),
                viewHeight / 2 + bokeh.getScaledHalfHeight() + Utility.getRandomFloat(0, viewHeight));

        float opaque = .35f;
        // Each value from 0 to 4 picks one of five warm tints, and all five take the randomly
        // drawn alpha.
        int colorR = Utility.getRandomInt(0, 4);
        float alpha = Utility.getRandomFloatGivenDensity(.01f, opaque, 0.00f, .25f);
        if (colorR == 0) {
            bokeh.color.setColor(0.9764706f, 0.69411767f, 0.047058824f, alpha);
        } else if (colorR == 1) {
            bokeh.color.setColor(1f, 0.6117647f, 0.050980393f, alpha);
        } else if (colorR == 2) {
            bokeh.color.setColor(0.9490196f, 0.42745098f, 0f, alpha);
        } else if (colorR == 3) {
            bokeh.color.setColor(1f, 0.34117648f, 0.050980393f, alpha);
        } else if (colorR == 4) {
            bokeh.color.setColor(0.9764706f, 0.19607843f, 0.047058824f, alpha);
        }
        // Adds alpha to each colour channel, so fainter dots stay closer to the base tint; with
        // tint 2 and alpha 0.2, the colour becomes (1.149, 0.627, 0.2, 0.2).
        bokeh.color.setColor(bokeh.color.color[0] + alpha, bokeh.color.color[1] + alpha, bokeh.color.color[2] + alpha, alpha);

        MoveToPos newEffect = ObjectRegistry.superPool.get(MoveToPos.class);
        // Keeps the same X and ends half the dot's scaled height below the bottom edge, so the dot
        // has fully left the view.
        newEffect.setFinalPosition(bokeh.position.X, -viewHeight / 2 - bokeh.getScaledHalfHeight());
        // The fall time is a random value from 12000 to 32000, as passed to setTimeToFinish, so
        // the fall speed differs between dots.
        newEffect.setTimeToFinish(Utility.getRandomInt(12000, 32000));
        // The effect is marked for recycling once it deactivates.
        newEffect.setRecycleOnDeactivate(true);
        bokeh.addEffect(newEffect);
        return bokeh;
    }

    /**
     * Adds 20 particles spread across the whole view height so the screen starts full: 10 "bokeh2"
     * that move slowly (speed 0.15–0.25) and 10 "bokeh1" that move faster (speed 0.35–0.6).
     */
    public static void spawnBokehInit(DrawableObject parent) {
        float viewHeight = ObjectRegistry.contextParameters.viewHeightInGame;
        for (int i = 0; i < 10; i++) {
            float opaque = .45f;
            float alpha = Utility.getRandomFloatGivenDensity(.03f, opaque, 0.10f, .25f);
            UIObject u = addBokeh("bokeh2", alpha, Utility.getRandomFloat(-viewHeight / 2, viewHeight / 2));
            u.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.5f, 1.25f, 0.50f, 1.00f));
            MoveToPosSpeed newEffect = ObjectRegistry.superPool.get(MoveToPosSpeed.class);
            newEffect.setFinalPosition(u.position.X, -viewHeight / 2 - u.getScaledHalfHeight());
            newEffect.setSpeed(Utility.getRandomFloat(.15f, .25f));
            newEffect.setRecycleOnDeactivate(true);
            u.addEffect(newEffect);
            parent.add(u);
        }
        for (int i = 0; i < 10; i++) {
            float opaque = .45f;
            float alpha = Utility.getRandomFloatGivenDensity(.03f, opaque, 0.10f, .25f);
            UIObject u = addBokeh("bokeh1", alpha, Utility.getRandomFloat(-viewHeight / 2, viewHeight / 2));
            u.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.45f, 1.25f, 0.50f, 1.00f));
            MoveToPosSpeed newEffect = ObjectRegistry.superPool.get(MoveToPosSpeed.class);
            newEffect.setFinalPosition(u.position.X, -viewHeight / 2 - u.getScaledHalfHeight());
            newEffect.setSpeed(Utility.getRandomFloat(.35f, .6f));
            newEffect.setRecycleOnDeactivate(true);
            u.addEffect(newEffect);
            parent.add(u);
        }
    }

    /**
     * Adds one "bokeh2" and one "bokeh1" at the top edge, using the same speed ranges as
     * spawnBokehInit. While the win screen is active, both use speed 2 instead.
     */
    public static void spawnBokeh2(DrawableObject parent) {
        float viewHeight = ObjectRegistry.contextParameters.viewHeightInGame;
        float y = viewHeight * .5f;
        float opaque = .45f;
        float alpha = Utility.getRandomFloatGivenDensity(.03f, opaque, 0.10f, .25f);
        UIObject u = addBokeh("bokeh2", alpha, y);
        u.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.5f, 1.5f, 0.50f, 1.00f));
        MoveToPosSpeed newEffect = ObjectRegistry.superPool.get(MoveToPosSpeed.class);
        newEffect.setFinalPosition(u.position.X, -viewHeight / 2 - u.getScaledHalfHeight());
        newEffect.setSpeed(Global.winScreen.isActive() ? 2 : Utility.getRandomFloat(.15f, .25f));
        newEffect.setRecycleOnDeactivate(true);
        u.addEffect(newEffect);
        parent.add(u);

        alpha = Utility.getRandomFloatGivenDensity(.03f, opaque, 0.10f, .25f);
        u = addBokeh("bokeh1", alpha, y);
        u.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.45f, 1.25f, 0.50f, 1.00f));
        newEffect = ObjectRegistry.superPool.get(MoveToPosSpeed.class);
        newEffect.setFinalPosition(u.position.X, -viewHeight / 2 - u.getScaledHalfHeight());
        newEffect.setSpeed(Global.winScreen.isActive() ? 2 : Utility.getRandomFloat(.35f, .6f));
        newEffect.setRecycleOnDeactivate(true);
        u.addEffect(newEffect);
        parent.add(u);
    }

    /**
     * Returns a pooled image at a random X across the view width and at height y, with a random
     * tint. It fades in from 0 to a quarter of maxOpacity over 1000. When the fade completes, a
     * glow effect takes over between a quarter and the full maxOpacity; for maxOpacity 0.4 it
     * fades to 0.1, then glows between 0.1 and 0.4.
     */
    private static UIObject addBokeh(String img, final float maxOpacity, float y) {
        float viewWidth = ObjectRegistry.contextParameters.viewWidthInGame;
        final UIObject bokeh = ObjectRegistry.superPool.get(UIObject.class);
        bokeh.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(img));
        bokeh.setPosition(Utility.getRandomFloat(-viewWidth / 2, viewWidth / 2), y);

        colorBokeh(bokeh);

        // This must follow colorBokeh, which sets alpha to 1; without it the particle would appear
        // at full opacity before its fade starts.
        bokeh.color.setOpacity(0);
        FadeEffect f = ObjectRegistry.superPool.get(FadeEffect.class);
        f.setEndOpacity(maxOpacity * .25f);
        f.setTimeToFinish(1000);
        bokeh.addEffect(f);
        // bokeh and maxOpacity are final so that the anonymous callback can capture them.
        f.setCallback(new GenericCallback() {

            @Override
            public void doCallback() {
                GlowEffect newEffect = ObjectRegistry.superPool.get(GlowEffect.class);
                newEffect.setMinMaxOpacity(maxOpacity * .25f, maxOpacity);
                // Each particle gets a random glow time from 5000 to 10000, so the particles glow
                // out of step.
                newEffect.setTimeToFinish(Utility.getRandomInt(5000, 10000));
                bokeh.addEffect(newEffect);
            }
        });
        return bokeh;
    }

    /**
     * Sets one of five random tints at full alpha; callers change the opacity afterwards.
     */
    private static void colorBokeh(UIObject u) {
        int colorR = Utility.getRandomInt(0, 4);
        if (colorR == 0) {
            u.color.setColor(0.95686275f, 0.28235295f, 0.19607843f, 1f);
        } else if (colorR == 1) {
            u.color.setColor(0.19215687f, 0.39215687f, 0.12941177f, 1f);
        } else if (colorR == 2) {
            u.color.setColor(0.5647059f, 0.7137255f, 1f, 1f);
        } else if (colorR == 3) {
            u.color.setColor(0.9882353f, 0.8392157f, 0.58431375f, 1f);
        } else if (colorR == 4) {
            u.color.setColor(0.9764706f, 0.19607843f, 0.047058824f, 1f);
        }
    }

    /**
     * Works like spawnBokeh, with a higher alpha range (0.1–0.4), stronger lightening and a much
     * shorter fall of 1500 to 5000.
     */
    public static UIObject spawnWinBokeh() {
        float viewWidth = ObjectRegistry.contextParameters.viewWidthInGame;
        float viewHeight = ObjectRegistry.contextParameters.viewHeightInGame;

        UIObject bokeh = ObjectRegistry.superPool.get(UIObject.class);
        bokeh.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("dot"));
        bokeh.imageScale.setBaseValue(Utility.getRandomFloatGivenDensity(.2f, .85f, 0f, .4f));
        bokeh.setPosition(Utility.getRandomFloat(-viewWidth / 2, viewWidth / 2),
                viewHeight / 2 + bokeh.getScaledHalfHeight() + Utility.getRandomFloat(0, viewHeight));

        float opaque = .4f;
        int colorR = Utility.getRandomInt(0, 4);
        float alpha = Utility.getRandomFloatGivenDensity(.1f, opaque, 0.00f, .35f);
        if (colorR == 0) {
            bokeh.color.setColor(0.9764706f, 0.69411767f, 0.047058824f, alpha);
        } else if (colorR == 1) {
            bokeh.color.setColor(1f, 0.6117647f, 0.050980393f, alpha);
        } else if (colorR == 2) {
            bokeh.color.setColor(0.9490196f, 0.42745098f, 0f, alpha);
        } else if (colorR == 3) {
            bokeh.color.setColor(1f, 0.34117648f, 0.050980393f, alpha);
        } else if (colorR == 4) {
            bokeh.color.setColor(0.9764706f, 0.19607843f, 0.047058824f, alpha);
        }
        // Lightens each channel by 1.3 times alpha; with alpha 0.3, each channel gains 0.39.
        bokeh.color.setColor(bokeh.color.color[0] + alpha * 1.3f, bokeh.color.color[1] + alpha * 1.3f,
                bokeh.color.color[2] + alpha * 1.3f, alpha);

        MoveToPos newEffect = ObjectRegistry.superPool.get(MoveToPos.class);
        newEffect.setFinalPosition(bokeh.position.X, -viewHeight / 2 - bokeh.getScaledHalfHeight());
        newEffect.setTimeToFinish(Utility.getRandomInt(1500, 5000));
        newEffect.setRecycleOnDeactivate(true);
        bokeh.addEffect(newEffect);
        return bokeh;
    }

}
