/*
 * Opens the game's SQLite file and gives keyed reads and writes over it. Subclasses supply the
 * schema steps: onCreate builds and fills the tables, and onUpgrade runs the same build between
 * two reset hooks. The read helpers return the first matching row's value or null, and the write
 * helpers match rows on uniqueKey. The row-copy helpers let an upgrade carry rows from the old
 * tables into the new ones.
 */
package com.wellelia.pixelengine.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * The game's SQLite file. Rows are found by their uniqueKey column; values go in as parameters.
 */
public abstract class GameDatabase extends SQLiteOpenHelper {

	private Context mContext;
	protected SQLiteDatabase DBR;

	public GameDatabase(Context context, int version) {
		super(context, "game.db", null, version);
		mContext = context;
		// getWritableDatabase creates or upgrades the file here, so onCreate or onUpgrade runs
		// inside this constructor.
		DBR = getWritableDatabase();
	}

	protected abstract void initializeTables(SQLiteDatabase db);
	protected abstract void onCreateTable(SQLiteDatabase db);
	protected abstract void onDeleteTables(SQLiteDatabase db);
	protected abstract void preUpgradeReset(SQLiteDatabase db, int oldVersion);
	protected abstract void postUpgradeReset(SQLiteDatabase db, int oldVersion);

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreateTable(db);
		initializeTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// preUpgradeReset runs while the old tables still exist, so it can read rows out.
		// postUpgradeReset runs after the rebuild and can write them back, for example with
		// getAllRowsFromTablesAsContentValues and insertTable.
		preUpgradeReset(db, oldVersion);
		onDeleteTables(db);
		onCreateTable(db);
		initializeTables(db);
		postUpgradeReset(db, oldVersion);
	}

	protected void executeSQLFromXML(int stringResId, SQLiteDatabase db) {
		// Splits the string resource on semicolons and skips blank pieces, such as the one after
		// the final semicolon.
		for (String sql : mContext.getString(stringResId).split(";")) {
			if (sql.trim().length() > 0) {
				db.execSQL(sql);
			}
		}
	}

	private Cursor query(String table, String column, String keyColumn, String keyValue) {
		// Only the key value is bound as a parameter; table and column names are pasted into the
		// SQL as given.
		return DBR.rawQuery("SELECT " + column + " FROM " + table + " WHERE " + keyColumn + " = ?", new String[] { keyValue });
	}

	public Integer getIntDataFromTable(String table, String column, String keyColumn, String keyValue) {
		Cursor c = query(table, column, keyColumn, keyValue);
		// Null when no row matches; when several rows match, only the first counts.
		Integer toRet = c.moveToFirst() ? c.getInt(0) : null;
		c.close();
		return toRet;
	}

	public String getStringDataFromTable(String table, String column, String keyColumn, String keyValue) {
		Cursor c = query(table, column, keyColumn, keyValue);
		String toRet = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return toRet;
	}

	public void insertIntoTable(String table, ContentValues values) {
		DBR.insert(table, null, values);
	}

	public void updateTable(String table, ContentValues values) {
		// values must hold uniqueKey; it selects the row and is written back unchanged.
		DBR.update(table, values, "uniqueKey = ?", new String[] { values.getAsString("uniqueKey") });
	}

	public void updateSetting(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("uniqueKey", key);
		values.put("value", value);
		// Only changes an existing GameSetting row; an unknown key updates nothing.
		updateTable("GameSetting", values);
	}

	public void insertTable(SQLiteDatabase db, String table, ContentValues[] rows) {
		// Accepts null, so the result of getAllRowsFromTablesAsContentValues can be passed
		// straight in.
		if (rows == null) {
			return;
		}
		for (ContentValues row : rows) {
			db.insert(table, null, row);
		}
	}

	/**
	 * Null when the table cannot be read (for example it does not exist in the old version).
	 */
	public ContentValues[] getAllRowsFromTablesAsContentValues(SQLiteDatabase db, String table, String columns) {
		try {
			Cursor c = db.rawQuery("SELECT " + columns + " FROM " + table, null);
			ContentValues[] toRet = new ContentValues[c.getCount()];
			// The cursor starts before the first row, so moveToNext visits every row and fills the
			// array sized by getCount.
			for (int i = 0; c.moveToNext(); i++) {
				toRet[i] = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(c, toRet[i]);
			}
			c.close();
			return toRet;
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * Reads from the cursor's current position and leaves the cursor open for the caller to close.
	 * Every value is read as a string.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, String>[] convertCursorToHashMaps(Cursor c) {
		HashMap<String, String>[] toRet = new HashMap[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			toRet[i] = new HashMap<String, String>();
			for (int j = 0; j < c.getColumnCount(); j++) {
				toRet[i].put(c.getColumnName(j), c.getString(j));
			}
		}
		return toRet;
	}
}
