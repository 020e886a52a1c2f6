/*
 * Syncs level progress between the game database and a cloud play service. onCloudSave writes
 * every level pack plus the tutorial pack as a JSON object that maps each pack name to an array of
 * per-level status integers. onCloudData reads an object of that shape back into the database, and
 * onJSONConflict merges two such objects. In both cases the higher status wins for each level.
 * Each of these three first loads Global.levelPacks from file when it is null or empty. After
 * cloud data arrives, derived preferences are recomputed and achievements and the leaderboard are
 * resynced, guarded by preferences so a recorded success is not repeated.
 */
package com.wellelia.game;

import android.graphics.Bitmap;

import com.wellelia.game.objects.LevelPack;
import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.PixelPlayServices.PixelPlayService;
import com.wellelia.pixelengine.PixelPlayServices.SaveGameCallback;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPixelPlayService extends SaveGameCallback
{

	/**
	 * Submits only when the database total exceeds the "totalLevelsCleared" preference. For
	 * example, stored 10 and database 12 writes 12 and submits 12, while stored 12 does nothing.
	 * The preference is written before the submit call.
	 */
	public static void syncLeaderboard()
	{
		int levelsCompletedSaved = PixelHelper.getPrefInt("totalLevelsCleared", 0);
		int levelsCompleted = ((Database) ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared();
		if (levelsCompletedSaved < levelsCompleted)
		{
			PixelHelper.setPrefInt("totalLevelsCleared", levelsCompleted);
			PixelPlayService.submitToLeaderBoard(PixelHelper.getStringResourceById(R.string.leaderboard_id), levelsCompleted);
		}
	}

	public static void syncAchievements()
	{
		// root kit achievement
		String ach_rootkit = PixelHelper.getStringResourceById(R.string.ach_rootkit);
		// The preference key is the achievement id itself, and it is set only when
		// unlockAchievement returns true, so a failed unlock is tried again on the next sync.
		if (PixelHelper.getPrefBoolean("tutorial2Passed", false) && !PixelHelper.getPrefBoolean(ach_rootkit, false))
		{
			if (PixelPlayService.unlockAchievement(ach_rootkit))
			{
				PixelHelper.setPrefBoolean(ach_rootkit, true);
			}
		}
		// White hat achievement
		String ach_whitehat = PixelHelper.getStringResourceById(R.string.ach_whitehat);
		// Requires the database total to equal 288 exactly; a larger total does not trigger this
		// unlock.
		if (!PixelHelper.getPrefBoolean(ach_whitehat, false) && ((Database) ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared() == 288)
		{
			if (PixelPlayService.unlockAchievement(ach_whitehat))
			{
				PixelHelper.setPrefBoolean(ach_whitehat, true);
			}
		}
		String ach_id = PixelHelper.getStringResourceById(R.string.ach_glowpack);
		achPackHelper(ach_id, "Glow Pack", 64);

		ach_id = PixelHelper.getStringResourceById(R.string.ach_neondots);
		achPackHelper(ach_id, "Neon Dots", 64);

		ach_id = PixelHelper.getStringResourceById(R.string.ach_mindteaser);
		achPackHelper(ach_id, "Mind Teaser", 64);

		ach_id = PixelHelper.getStringResourceById(R.string.ach_currentflow);
		achPackHelper(ach_id, "Current Flow", 64);
	}

	/**
	 * Unlocks ach_id once packName has exactly numLevels cleared levels, using the same id-keyed
	 * preference guard as syncAchievements.
	 */
	private static void achPackHelper(String ach_id, String packName, int numLevels)
	{
		if (!PixelHelper.getPrefBoolean(ach_id, false))
		{
			if (((Database) ObjectRegistry.gameDatabase).getNumberOfLevelsCleared(packName) == numLevels)
			{
				if (PixelPlayService.unlockAchievement(ach_id))
				{
					PixelHelper.setPrefBoolean(ach_id, true);
				}
			}
		}
	}

	@Override
	public void onCloudData(JSONObject serverData)
	{
		DebugLog.e("cloud", "on cloud data");
		// Loading here matters because the code after the merge reads Global.levelPacks.get(0).
		if (Global.levelPacks == null || Global.levelPacks.size() <= 0)
		{
			Global.loadLevelPacksFromFile();
		}

		boolean progressRestored = false;
		Iterator<?> serverPacks = serverData.keys();
		while (serverPacks.hasNext())
		{
			String packName = (String) serverPacks.next();
			JSONArray levelArray;
			try
			{
				if (serverData.get(packName) instanceof JSONArray)
				{
					levelArray = serverData.optJSONArray(packName);
					if (levelArray != null)
					{
						for (int i = 0; i < levelArray.length(); i++)
						{
							// An entry that is not an integer is treated as -1 and is saved only
							// if the local status is lower.
							int statusServer = -1;
							try
							{
								statusServer = levelArray.getInt(i);
							}
							catch (JSONException e1)
							{
							}

							int statusLocal = ((Database) ObjectRegistry.gameDatabase).isLevelComplete(packName, i);
							// Keeps the higher status: server 2 over local 0 saves 2 and marks
							// progress restored, while server 0 under local 2 leaves the database
							// unchanged.
							if (statusServer > statusLocal)
							{
								progressRestored = true;
								((Database) ObjectRegistry.gameDatabase).saveScore(packName, i, statusServer);
							}
						}
					}
				}
			}
			catch (JSONException e1)
			{
			}
		}

		if (Global.packScreen != null && progressRestored)
			Global.packScreen.setValues();

		if (Global.levelScreen != null && progressRestored)
			Global.levelScreen.setup(Global.levelPack);

		// With at least 3 tutorial levels cleared, lastLevelBeaten is the first pack's cleared
		// count minus one (7 cleared gives 6). Otherwise it is the tutorial count minus one, so 0
		// cleared gives -1.
		if (((Database) ObjectRegistry.gameDatabase).getNumberOfLevelsCleared("Tutorial") >= 3)
		{
			PixelHelper.setPrefInt("lastLevelBeaten", ((Database) ObjectRegistry.gameDatabase).getNumberOfLevelsCleared(Global.levelPacks.get(0).packName) - 1);
		}
		else
		{
			PixelHelper.setPrefInt("lastLevelBeaten", ((Database) ObjectRegistry.gameDatabase).getNumberOfLevelsCleared("Tutorial") - 1);
		}
		// Completing index 4 of the first pack sets tutorial1Passed and raises lastLevelBeaten to
		// at least 5. Index 12 below does the same for tutorial2Passed and 13. Both checks run
		// even when nothing was restored.
		if (((Database) ObjectRegistry.gameDatabase).isLevelComplete(Global.levelPacks.get(0).packName, 4) > 0)
		{
			PixelHelper.setPrefBoolean("tutorial1Passed", true);
			if (PixelHelper.getPrefInt("lastLevelBeaten", 0) < 5)
			{
				PixelHelper.setPrefInt("lastLevelBeaten", 5);
			}
		}
		if (((Database) ObjectRegistry.gameDatabase).isLevelComplete(Global.levelPacks.get(0).packName, 12) > 0)
		{
			PixelHelper.setPrefBoolean("tutorial2Passed", true);
			if (PixelHelper.getPrefInt("lastLevelBeaten", 0) < 13)
			{
				PixelHelper.setPrefInt("lastLevelBeaten", 13);
			}
		}
		if (Global.menuScreen != null && progressRestored)
			Global.menuScreen.setButtons();

		if (progressRestored)
			PixelHelper.toast("Progress restored from cloud save.", 2000);
		// Runs on every cloud load, even with no restored progress, so locally earned achievements
		// and totals are pushed too.
		syncAchievements();
		syncLeaderboard();
	}

	@Override
	public JSONObject onCloudSave()
	{
		// Produces {packName: [status of level 0, status of level 1, ...]}, the shape that
		// onCloudData and onJSONConflict read back.
		JSONObject save = new JSONObject();

		if (Global.levelPacks == null || Global.levelPacks.size() <= 0)
		{
			Global.loadLevelPacksFromFile();
		}

		for (LevelPack levelPack : Global.levelPacks)
		{
			int levelCount = levelPack.levels.size();

			JSONArray levels = new JSONArray();

			for (int levelNumber = 0; levelNumber < levelCount; levelNumber++)
			{
				int status = ((Database) ObjectRegistry.gameDatabase).isLevelComplete(levelPack.packName, levelNumber);
				levels.put(status);
			}

			// A failed put drops only this pack from the save; the loop continues with the next
			// pack.
			try
			{
				save.put(levelPack.packName, levels);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// Tutorial is a static pack separate from level packs
		// same loop as above, executed on one pack
		int levelCount = Global.tutorialPack.levels.size();

		JSONArray levels = new JSONArray();

		for (int levelNumber = 0; levelNumber < levelCount; levelNumber++)
		{
			int status = ((Database) ObjectRegistry.gameDatabase).isLevelComplete(Global.tutorialPack.packName, levelNumber);
			levels.put(status);
		}

		try
		{
			save.put(Global.tutorialPack.packName, levels);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return save;
	}

	@Override
	public JSONObject onJSONConflict(JSONObject dataLocal, JSONObject dataServer)
	{
		JSONObject saveData = null;
		try
		{
			// Copying through a string round trip gives a separate object, so the writes below
			// leave dataLocal untouched. If parsing fails, an empty object is used instead.
			saveData = new JSONObject(dataLocal.toString());
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		if (saveData == null)
			saveData = new JSONObject();

		if (Global.levelPacks == null || Global.levelPacks.size() <= 0)
		{
			Global.loadLevelPacksFromFile();
		}

		// we need the tutorial pack because all states are saved as one big dataset
		String[] packNames = new String[Global.levelPacks.size() + 1];
		// The extra last slot holds "Tutorial", so the tutorial array is merged with the same
		// rules as the level packs.
		for (int i = 0; i < packNames.length; i++)
		{
			if (i < Global.levelPacks.size())
			{
				packNames[i] = Global.levelPacks.get(i).packName;
			}
			else
			{
				packNames[i] = "Tutorial";
			}
		}

		JSONArray levelsLocal;
		JSONArray levelsServer;
		JSONArray levelsSaveData;

		for (String packName : packNames)
		{

			levelsLocal = dataLocal.optJSONArray(packName);
			levelsServer = dataServer.optJSONArray(packName);
			levelsSaveData = saveData.optJSONArray(packName);

			// A pack missing locally takes a copy of the server array as is; a pack missing on the
			// server keeps the local array unchanged.
			if (levelsLocal == null)
			{
				if (levelsServer != null)
				{
					try
					{
						levelsLocal = new JSONArray(levelsServer.toString());
						saveData.put(packName, levelsLocal);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				if (levelsServer != null)
				{
					int score;
					int serverScore;
					int localScore;

					// Walks only the local array's length, so server entries beyond it are not
					// merged. Missing entries count as -1: local [2,0] and server [1,3] give
					// [2,3].
					for (int levelNumber = 0; levelNumber < levelsLocal.length(); levelNumber++)
					{
						localScore = -1;
						try
						{
							localScore = levelsLocal.getInt(levelNumber);
						}
						catch (JSONException e)
						{
						}

						serverScore = -1;
						try
						{
							serverScore = levelsServer.getInt(levelNumber);
						}
						catch (JSONException e)
						{
						}

						if (localScore > serverScore)
							score = localScore;
						else
							score = serverScore;

						try
						{
							levelsSaveData.put(levelNumber, score);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		return saveData;
	}

	@Override
	public Bitmap getSaveIcon()
	{
		return PixelHelper.getBitmapFromResource(R.drawable.game_icon);
	}

}
