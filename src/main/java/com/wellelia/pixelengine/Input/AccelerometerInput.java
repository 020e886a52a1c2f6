/*
 * Only stores the rotation passed to setScreenRotation; the constructor ignores its context and
 * keeps no sensor state.
 */
package com.wellelia.pixelengine.Input;

import android.content.Context;

/**
 * Keeps the display rotation for the accelerometer axes. No code reads the sensor, so no listener
 * is registered.
 */
public class AccelerometerInput {
    private int screenRotation;

    public AccelerometerInput(Context context){
    }

    public void setScreenRotation(int rotation){
        screenRotation = rotation;
    }
}
