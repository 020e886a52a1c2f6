/*
 * Base for pooled events: reset zeroes updateCount for reuse but keeps type, which a subclass
 * constructor sets once per object.
 */
package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.BaseObject;

/**
 * Pooled input event. Subclass constructors set the type; updateCount counts the updates the
 * event has been queued.
 */
public abstract class InputEvent extends BaseObject {
    public enum InputEventType {TouchPointer, KeyDown};
    public InputEventType type;
    public int updateCount;

    @Override
    public void reset(){
        updateCount = 0;
    }
}
