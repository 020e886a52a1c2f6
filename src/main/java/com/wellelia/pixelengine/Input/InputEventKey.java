/*
 * A key-down InputEvent carrying the pressed key's code in mKeyCode.
 */
package com.wellelia.pixelengine.Input;

public class InputEventKey extends InputEvent {
    public int mKeyCode;

    public InputEventKey(){
        type = InputEventType.KeyDown;
    }
}
