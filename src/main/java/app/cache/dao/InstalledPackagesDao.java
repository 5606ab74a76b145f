/*
 * Stores one packages text per userId in installed_packages, borrowing and releasing
 * DatabaseManager's shared handle around each call.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.receiver.db.DatabaseManager;

public final class InstalledPackagesDao {

	/**
	 * Returns the packages column of the row for userId, or null when no row exists, no handle was
	 * obtained or the query failed.
	 */
	public final String findPackages(String userId) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getReadableDatabase();
		String packages = null;
		Cursor cursor = null;

		try {
			if (db != null) {
				cursor = db.query("installed_packages", new String[]{"packages"}, "userId=?", new String[]{userId}, null, null, null);
			}
			if (cursor != null && cursor.moveToFirst()) {
				packages = cursor.getString(cursor.getColumnIndex("packages"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			DatabaseManager.Companion.getInstance().closeDatabase();
		}

		return packages;
	}

	/** Inserts or replaces the packages text of userId. */
	public final void save(String userId, String packages) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("userId", userId);
			cv.put("packages", packages);
			if (db != null) {
				// CONFLICT_REPLACE removes the existing row with the same userId primary key
				// before inserting, so repeated saves keep exactly one row per user.
				db.insertWithOnConflict("installed_packages", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}
	}
}
