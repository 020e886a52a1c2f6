/*
 * Fetches the promotion JSON on the calling thread, records in preferences whether its version
 * changed, and rebuilds the static promoList that PromotionWidget reads.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.PixelHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import standin.promotion.PromotionServer;

/**
 * The promoted apps as the promotion server lists them, one map of string fields per app.
 */
public class PixelPromotion
{
	public static ArrayList<HashMap<String, String>> promoList = new ArrayList<HashMap<String, String>>();
	public static boolean isNewPromoVersion = false;
	public static PromotionWidget widget;

	/**
	 * Fills promoList from the server, marks a list version not seen before, then runs done. No
	 * image is fetched, so the dialog shows no icon.
	 */
	public static void getPromoAndImagesFromServer(GenericCallback done)
	{
		try
		{
			// The server call runs on the caller's thread, and done runs there after it.
			JSONObject data = new JSONObject(PromotionServer.getPromotions());
			int version = data.getInt("version");
			isNewPromoVersion = version != PixelHelper.getPrefInt("promoVersion", 0);
			// Stored at once, so only the first fetch of a version sees isNewPromoVersion true.
			PixelHelper.setPrefInt("promoVersion", version);

			promoList.clear();
			JSONArray items = data.getJSONArray("promotions");
			for (int i = 0; i < items.length(); i++)
			{
				JSONObject item = items.getJSONObject(i);
				HashMap<String, String> map = new HashMap<String, String>();
				for (Iterator<String> keys = item.keys(); keys.hasNext();)
				{
					String key = keys.next();
					// getString returns numbers and booleans as text too.
					map.put(key, item.getString(key));
				}
				promoList.add(map);
			}
		}
		catch (JSONException e)
		{
			// On a JSON error the list may be unchanged, cleared or partly filled, depending on
			// where parsing stopped, and done still runs.
			e.printStackTrace();
		}
		done.doCallback();
	}
}
