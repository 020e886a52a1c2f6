/*
 * Hooks for cloud saves: take the server's data, supply data to save, merge a local and a server
 * copy into one, and give the save's icon.
 */
package com.wellelia.pixelengine.PixelPlayServices;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * The game's side of cloud saves. PixelPlayService calls all four on its background thread.
 */
public abstract class SaveGameCallback
{
    public abstract void onCloudData(JSONObject serverData);

    public abstract JSONObject onCloudSave();

    public abstract JSONObject onJSONConflict(JSONObject local, JSONObject server);

    public abstract Bitmap getSaveIcon();
}
