/*
 * Callback that receives an opened saved-game snapshot, which may be null when opening fails.
 */
package com.wellelia.pixelengine.PixelPlayServices;

import com.google.android.gms.games.snapshot.Snapshot;

public abstract class CallbackWithSnapshot
{
    public abstract void doCallback(Snapshot snapshot);
}
