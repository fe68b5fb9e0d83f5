/*
 * Singleton owning the game's SQLite file "sgdf.db". initDatabase stores the context and, when the
 * file is absent, unzips the bundled asset into the app's database path. getHelper builds the
 * helper only after a context is set, and getReadableDatabase opens or reopens a handle through
 * it. Until initDatabase runs, and again after reset, getHelper and getReadableDatabase return
 * null. closeDatabase then reset end the lifecycle, in that order.
 */
package com.vellavel.game.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vellavel.game.util.AppLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class DatabaseManager {

	private DatabaseHelper helper;

	private SQLiteDatabase database;

	private Context context;

	private static DatabaseManager instance;

	private DatabaseManager() {
	}

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	private void closeInputStream(InputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	private void closeOutputStream(OutputStream stream) {
		try {
			stream.close();
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * Unzips only the first entry of the asset into desFile and returns false on any failure; a
	 * failed copy deletes the partial file, so the next init copies again.
	 */
	private boolean copyAssetToFile(File desFile, String assetPath) {
		boolean success = false;
		byte[] buffer = new byte[1024];
		FileOutputStream fos = null;
		InputStream myInput = null;
		ZipInputStream zipIs = null;
		DataInputStream dis = null;
		try {
			myInput = context.getResources().getAssets().open(assetPath);
			zipIs = new ZipInputStream(myInput);
			// the database is the first entry of the zipped asset
			zipIs.getNextEntry();
			dis = new DataInputStream(zipIs);
			fos = new FileOutputStream(desFile);
			int len = 0;
			// read returns -1 at the end of the first entry, which ends the loop; later entries
			// are never read.
			while ((len = zipIs.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			success = true;
		} catch (Exception e) {
			AppLog.logException(e);
		} finally {
			// Each close is guarded on its own, so a stream left null by an early failure only
			// logs an exception and the other closes still run.
			closeInputStream(myInput);
			closeOutputStream(fos);
			closeInputStream(zipIs);
			closeInputStream(dis);
		}
		if (!success) {
			desFile.delete();
		}
		return success;
	}

	public boolean initDatabase(Context contextParam) {
		boolean runOK = true;
		try {
			context = contextParam;
			// The location the helper opens "sgdf.db" from, so the copied file is the one used.
			File dir = context.getDatabasePath("sgdf.db").getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = context.getDatabasePath("sgdf.db");
			// An existing file is never replaced, so the asset is copied only on first run or
			// after a failed copy was deleted.
			if (!file.exists()) {
				runOK = copyAssetToFile(file, "data/data.zip");
			}
		} catch (Exception e) {
			runOK = false;
			AppLog.logException(e);
			AppLog.logInfo(e.getMessage());

		}
		return runOK;
	}

	public DatabaseHelper getHelper() {
		// The helper is built once and then reused until reset clears it.
		if (context != null && helper == null) {
			helper = new DatabaseHelper(context, "sgdf.db");
		}
		return helper;
	}

	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase v;
		if (getHelper() == null) {
			v = null;
		} else {
			// The handle returned is the writable one that openDatabase obtains.
			openDatabase();
			v = database;
		}
		return v;
	}

	/**
	 * open database
	 */
	public void openDatabase() {
		try {

			// It reopens after closeDatabase, since the handle stays non-null but closed. A
			// failure is only logged and leaves the field as it was.
			if (database == null) {
				database = getHelper().getWritableDatabase();
			} else if (!database.isOpen()) {
				database = getHelper().getWritableDatabase();
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
	}

	/**
	 * close database
	 */
	public synchronized void closeDatabase() {
		try {
			if (database != null) {
				if (database.isOpen()) {
					database.close();
				}
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}

	}

	public void reset() {
		// Clearing the context means initDatabase must run again before getHelper can build a new
		// helper.
		context = null;
		helper = null;
		database = null;
	}
}
