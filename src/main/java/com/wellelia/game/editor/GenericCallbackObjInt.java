/*
 * Abstract callback base that keeps an object and an int from construction for subclasses to use.
 */
package com.wellelia.game.editor;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public abstract class GenericCallbackObjInt extends GenericCallback {

    protected int value;
    protected Object obj;

    public GenericCallbackObjInt(Object obj, int value) {
        this.value = value;
        this.obj = obj;
    }

}
