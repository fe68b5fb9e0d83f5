/*
 * Singleton of helpers over the database from DatabaseManager: cursor column readers, raw and
 * tabular queries, and single or batched SQL run in a transaction. Failures are logged and
 * reported as null, -1 or false rather than thrown. The column readers expect a cursor already
 * positioned on a row. query copies every row into a String matrix and closes its cursor, while
 * rawQuery leaves closing to the caller, through closeCursor.
 */
package com.vellavel.game.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellavel.game.util.AppLog;

import java.util.Arrays;
import java.util.List;

public class DbUtil {

	private DbUtil() {
	}

	private static DbUtil instance;

	public static DbUtil getInstance() {
		if (instance == null) {
			instance = new DbUtil();
		}
		return instance;
	}

	/**
	 * Log message
	 * 
	 * @param message
	 */
	public static void logMessage(String message) {
		AppLog.logTaggedInfo("DataBase", message);
	}

	public String getString(Cursor cs, String col) {
		String v = null;
		try {
			v = cs.getString(cs.getColumnIndex(col));
		} catch (Exception e) {
			AppLog.printException(e, false);
		}
		return v;
	}

	/**
	 * The column is read as text and then parsed, so "12" gives 12, while "1.5", a null value, a
	 * missing column or text out of int range all give -1. A stored -1 cannot be told apart from
	 * these.
	 */
	public int getInt(Cursor cs, String col) {
		int value = -1;
		try {
			String s = cs.getString(cs.getColumnIndex(col));
			if (s != null) {
				value = Integer.parseInt(s);
			}

		} catch (Exception e) {
			AppLog.printException(e, false);
		}
		return value;
	}

	/**
	 * Same pattern as getInt: "2.5" gives 2.5f, while null or unparsable text gives -1f.
	 */
	public float getFloat(Cursor cs, String col) {
		float value = -1f;
		try {
			String s = cs.getString(cs.getColumnIndex(col));
			if (s != null) {
				value = Float.valueOf(s);
			}

		} catch (Exception e) {
			AppLog.printException(e, false);
		}
		return value;
	}

	public Cursor rawQuery(String sql) {
		return rawQuery(sql, null);
	}

	public Cursor rawQuery(String sql, String[] params) {
		if (sql == null || "".equals(sql)) {
			return null;
		}
		Cursor cs = null;
		try {
			// A null database from DatabaseManager throws here and is caught, so the method
			// returns null.
			cs = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, params);
			if (cs != null) {
				// forces the query to be executed
				cs.getCount();
			}

		} catch (Exception e) {
			AppLog.logException(e);
			cs = null;
		}
		return cs;
	}

	public String join(int... ids) {
		String v = null;
		try {
			StringBuilder builder = new StringBuilder();
			int co = 0;
			for (int i : ids) {
				// Example: ids 3, 5, 8 give "3 ,5 ,8"; no ids give an empty string.
				builder.append(co == 0 ? i : " ," + i);
				co++;
			}
			v = builder.toString();
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return v;
	}

	public void closeCursor(Cursor cs) {
		if (cs != null) {
			try {
				cs.close();
			} catch (Exception e) {
				AppLog.logException(e);
			}
		}
	}

	public synchronized boolean executeBatch(String... sqls) {
		return executeBatch(Arrays.asList(sqls));
	}

	/**
	 * The statements commit together or not at all: an error in any one skips
	 * setTransactionSuccessful, so endTransaction rolls back the whole batch.
	 */
	public synchronized boolean executeBatch(List<String> sqls) {
		boolean result = false;
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().getReadableDatabase();
			database.beginTransaction();
			for (String sql : sqls) {
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return result;
	}

	public synchronized boolean execute(String sql) {
		return executeSql(sql);
	}

	/**
	 * One statement in its own transaction; empty or null SQL returns false without touching the
	 * database.
	 */
	public synchronized boolean executeSql(String sql) {
		boolean v = false;
		SQLiteDatabase database = null;
		try {
			if (sql == null || "".equals(sql)) {
				return false;
			}

			database = DatabaseManager.getInstance().getReadableDatabase();
			database.beginTransaction();
			database.execSQL(sql);
			database.setTransactionSuccessful();
			v = true;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return v;
	}

	public String[][] query(String sql) {
		return query(sql, null);
	}

	public String[][] query(String sql, String[] args) {
		Cursor cs = null;
		String[][] rows = null;
		try {
			if (sql == null || "".equals(sql)) {
				return null;
			}

			cs = DatabaseManager.getInstance().getReadableDatabase().rawQuery(sql, args);
			// The array is sized from getCount before reading, so an empty result gives a
			// zero-length array, not null, and every value comes back as a string.
			int rowLength = cs.getCount();
			int columnLength = cs.getColumnCount();
			rows = new String[rowLength][columnLength];
			int row = 0;
			while (cs.moveToNext()) {
				for (int column = 0; column < columnLength; column++) {
					rows[row][column] = cs.getString(column);
				}
				row++;
			}
		} catch (Exception e) {
			AppLog.logException(e);
			rows = null;
		} finally {
			// The cursor is closed even when reading fails.
			closeCursor(cs);
		}
		return rows;
	}

}
