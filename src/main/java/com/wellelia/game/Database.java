/*
 * Persists game progress in SQLite on top of GameDatabase: pack unlock flags, per-level status,
 * best timed scores, and hint and rating-prompt counters kept in the GameSetting table. Creating,
 * deleting and seeding tables runs SQL taken from string resources. On an upgrade, preUpgradeReset
 * copies score, timed-score and pack rows into three fields and postUpgradeReset writes them back,
 * so the first must run before the second. Writes look a row up by uniqueKey, then insert it or
 * update it only when the value rises.
 */
package com.wellelia.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.neonhack.R;
import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.HashMap;

public class Database extends GameDatabase
{

	public static final String SCORE_TABLE = "ScoreTable";
	public static final String PACK_TABLE = "PackTable";
	public static final String TIMED_SCORE_TABLE = "TimedScoreTable";

	public static final String SALT = "SALT_PLACEHOLDER";

	/**
	 * Row snapshots that live only between preUpgradeReset and postUpgradeReset; they stay null
	 * until the first has run.
	 */
	private ContentValues[] mPackData;
	private ContentValues[] mScores;
	private ContentValues[] mTimedScores;

	public Database(Context context, int version)
	{
		super(context, version);
	}

	@Override
	protected void initializeTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.InitializeSettingData, db);
	}

	@Override
	protected void onCreateTable(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.CreateGameDatabase, db);
	}

	@Override
	protected void onDeleteTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.DeleteGameDatabase, db);
	}

	@Override
	protected void postUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
		// Each field holds only the columns named in its select list in preUpgradeReset.
		insertTable(db, SCORE_TABLE, mScores);
		insertTable(db, TIMED_SCORE_TABLE, mTimedScores);
		insertTable(db, PACK_TABLE, mPackData);
		DebugLog.e("PathDatabase", "Restoring Score");
	}

	@Override
	protected void preUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
		mScores = getAllRowsFromTablesAsContentValues(db, SCORE_TABLE,
				" uniqueKey, pack, size, level, status, best");
		mTimedScores = getAllRowsFromTablesAsContentValues(db,
				TIMED_SCORE_TABLE, " uniqueKey, size, time, best");
		mPackData = getAllRowsFromTablesAsContentValues(db, PACK_TABLE,
				"uniqueKey, isUnlocked");
		DebugLog.e("PathDatabase", "Saving Score");
	}

	public boolean isPackUnlocked(String pack)
	{
		Integer data = getIntDataFromTable(PACK_TABLE, "isUnlocked",
				"uniqueKey", pack);
		if (data != null)
		{
			// Any positive isUnlocked counts as unlocked; a missing row means locked.
			return data.intValue() > 0;
		}
		return false;
	}

	public void unlockPack(String pack)
	{
		Integer data = getIntDataFromTable(PACK_TABLE, "isUnlocked",
				"uniqueKey", pack);
		ContentValues map = new ContentValues();
		map.put("uniqueKey", pack);
		map.put("isUnlocked", 1);
		// With no row yet, one is inserted; an existing row is rewritten only when isUnlocked is
		// not already 1, so repeat unlocks change nothing.
		if (data == null)
		{
			insertIntoTable(PACK_TABLE, map);
		}
		else if (data.intValue() != 1)
		{
			updateTable(PACK_TABLE, map);
		}
	}

	public int isLevelComplete(String pack, int level)
	{
		Integer data = getIntDataFromTable(SCORE_TABLE, "status", "uniqueKey",
				getScoreUniqueKey(pack, level));
		// -1 marks a level with no saved row.
		return (data == null ? -1 : data.intValue());
	}

	public int getBestTimedScore(int size, int timer)
	{
		// The key joins size and timer with a hyphen, e.g. size 5 and timer 60 give "5-60", the
		// same key saveTimedScore builds from its string size.
		Integer data = getIntDataFromTable(TIMED_SCORE_TABLE, "best",
				"uniqueKey", size + "-" + timer);
		return (data == null ? 0 : data.intValue());
	}

	public void saveTimedScore(String size, int timer, int score)
	{
		Integer data = getIntDataFromTable(TIMED_SCORE_TABLE, "best",
				"uniqueKey", size + "-" + timer);
		ContentValues map = new ContentValues();
		map.put("uniqueKey", size + "-" + timer);
		map.put("best", score);

		// A first score inserts the full row; later scores replace best only when higher, e.g.
		// stored 40 with new 35 leaves 40.
		if (data == null)
		{
			// uniqueKey, size, time, best
			map.put("size", size);
			map.put("time", timer);

			insertIntoTable(TIMED_SCORE_TABLE, map);
		}
		else if (score > data)
		{
			updateTable(TIMED_SCORE_TABLE, map);
		}
	}

	public void saveScore(String pack, int level, int status)
	{
		Integer data = getIntDataFromTable(SCORE_TABLE, "status", "uniqueKey",
				getScoreUniqueKey(pack, level));
		ContentValues map = new ContentValues();
		map.put("uniqueKey", getScoreUniqueKey(pack, level));
		map.put("status", status);

		// Status only rises: stored 1 with new 2 updates the row, while new 0 leaves it.
		if (data == null)
		{
			// uniqueKey, pack, size, level, status, best
			map.put("pack", pack);
			map.put("level", level);

			insertIntoTable(SCORE_TABLE, map);
		}
		else if (status > data)
		{
			updateTable(SCORE_TABLE, map);
		}
	}

	private String getScoreUniqueKey(String pack, int level)
	{
		// Gives keys such as "forest-3" for pack forest, level 3.
		return pack + "-" + level;
	}

	public HashMap<String, String>[] getLevelsInfo(String pack)
	{
		// pack is bound as a query argument; the cursor is closed once its rows are converted to
		// maps.
		Cursor cursor = DBR.rawQuery("SELECT * FROM " + SCORE_TABLE
				+ " WHERE pack = ?", new String[] { pack });
		HashMap<String, String>[] toRet = convertCursorToHashMaps(cursor);
		if (cursor != null)
		{
			cursor.close();
		}
		return toRet;
	}

	public int getHint()
	{
		Integer data = getIntDataFromTable("GameSetting", "value", "uniqueKey",
				"numHints");
		if (data != null)
		{
			return data.intValue();
		}
		return 0;
	}

	public void addHints(int amount)
	{
		Integer data = getIntDataFromTable("GameSetting", "value", "uniqueKey",
				"numHints");
		updateSetting("numHints", (data.intValue() + amount) + "");
	}

	public boolean useHint()
	{
		Integer data = getIntDataFromTable("GameSetting", "value", "uniqueKey",
				"numHints");
		boolean toRet = false;
		// A hint is spent only when the count is positive; the result tells the caller whether one
		// was used.
		if (data.intValue() > 0)
		{
			updateSetting("numHints", (data.intValue() - 1) + "");
			toRet = true;
		}
		return toRet;
	}

	public int getNumberOfLevelsCleared(String pack)
	{
		int toRet = 0;
		// COUNT(*) yields one row; any status above 0 counts a level as cleared.
		Cursor cursor = DBR.rawQuery("SELECT COUNT(*) FROM " + SCORE_TABLE +
				" WHERE pack = ? AND status > 0" , new String[] { pack });

		if (cursor.moveToFirst())
		{
			toRet = cursor.getInt(0);
		}
		if (!cursor.isClosed())
		{
			cursor.close();
		}
		return toRet;
	}

	public int getTotalNumberOfLevelsCleared()
	{
		int toRet = 0;
		Cursor cursor = DBR.rawQuery("SELECT COUNT(*) FROM " + SCORE_TABLE
				+ " WHERE status > 0", null);
		if (cursor.moveToFirst())
		{
			toRet = cursor.getInt(0);
		}
		if (!cursor.isClosed())
		{
			cursor.close();
		}
		return toRet;
	}

	public void incrementNumRateAsked()
	{
		String data = getStringDataFromTable("GameSetting", "value",
				"uniqueKey", "numRateAsked");
		// Integer.valueOf throws NumberFormatException if the stored value is not a decimal
		// integer.
		updateSetting("numRateAsked", (Integer.valueOf(data).intValue()+1) + "");
		// Records how many levels were cleared at the moment of this prompt.
		updateSetting("levelsWonOnRate", getTotalNumberOfLevelsCleared() + "");
		// minutes since the epoch
		long timeStamp = System.currentTimeMillis() / (1000 * 60);
		// E.g. 7,200,000 ms divides to 120 minutes.
		updateSetting("rateTimeStamp", timeStamp + "");
	}
}
