/*
 * A touch event that holds press, release and origin positions, a press/move/hold/release state
 * and a duration; the constructor tags it as a TouchPointer event.
 */
package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.Utility.Vector2;

public class InputEventPointer extends InputEvent {
    public Vector2 down;
    public Vector2 up;
    public Vector2 origin;

    public enum InputState {UpEvent, DownEvent, MoveEvent, HoldEvent};
    public InputState state;
    public long duration;

    public InputEventPointer(){
        this.down = new Vector2();
        this.up = new Vector2();
        this.origin = new Vector2();
        this.state = InputState.UpEvent;

        type = InputEventType.TouchPointer;
    }
}
