/*
 * Reads and writes rows of the app_running_time table, one row per userId and packageName pair.
 * Each method borrows the shared handle from DatabaseManager and gives it back through
 * closeDatabase in a finally block, so the manager's open count stays balanced and the file closes
 * when the last user finishes. Exceptions are caught and dropped, so callers see an empty list,
 * null or an unchanged table instead of an error. insert adds a new pair and update rewrites an
 * existing one, because the primary key rejects a second insert of the same pair.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.receiver.db.DatabaseManager;
import app.receiver.db.entity.AppRunningTime;

import java.util.ArrayList;

public final class AppRunningTimeDao {
	/**
	 * Maps every row to a new AppRunningTime in cursor order. The list is empty when the table is
	 * empty or no handle was obtained, and if reading fails partway the rows already read are
	 * still returned.
	 */
	public final ArrayList<AppRunningTime> findAll() {
		ArrayList<AppRunningTime> list = new ArrayList<>();
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getReadableDatabase();
		Cursor cursor = null;

		try {
			// A null handle leaves cursor null, which skips the loop but still reaches
			// closeDatabase in finally to undo the count added by getReadableDatabase.
			if (db != null) {
				cursor = db.query("app_running_time", null, null, null, null, null, null);
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					AppRunningTime appRunningTime = new AppRunningTime();
					appRunningTime.userId = cursor.getString(cursor.getColumnIndex("userId"));
					appRunningTime.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
					appRunningTime.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
					appRunningTime.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
					appRunningTime.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
					appRunningTime.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
					appRunningTime.adId = cursor.getLong(cursor.getColumnIndex("adId"));
					appRunningTime.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
					appRunningTime.step = cursor.getInt(cursor.getColumnIndex("step"));
					list.add(appRunningTime);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			DatabaseManager.Companion.getInstance().closeDatabase();
		}

		return list;
	}

	/**
	 * Writes all nine fields as a new row. With the composite primary key on userId and
	 * packageName, SQLiteDatabase.insert returns -1 rather than throwing when the pair already
	 * exists, so the stored row keeps its old values.
	 */
	public final void insert(AppRunningTime appRunningTime) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("userId", appRunningTime.userId);
			cv.put("packageName", appRunningTime.packageName);
			cv.put("ranTime", appRunningTime.ranTime);
			cv.put("targetTime", appRunningTime.targetTime);
			cv.put("reportId", appRunningTime.reportId);
			cv.put("taskId", appRunningTime.taskId);
			cv.put("adId", appRunningTime.adId);
			cv.put("stepId", appRunningTime.stepId);
			cv.put("step", appRunningTime.step);
			if (db != null) {
				db.insert("app_running_time", null, cv);
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}

	}

	/**
	 * Rewrites every column except the two key columns on the row matching userId and packageName;
	 * if no row matches, nothing is written and no row is created.
	 */
	public final void update(AppRunningTime appRunningTime) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("ranTime", appRunningTime.ranTime);
			cv.put("targetTime", appRunningTime.targetTime);
			cv.put("reportId", appRunningTime.reportId);
			cv.put("taskId", appRunningTime.taskId);
			cv.put("adId", appRunningTime.adId);
			cv.put("stepId", appRunningTime.stepId);
			cv.put("step", appRunningTime.step);
			if (db != null) {
				db.update("app_running_time", cv, "userId=? and packageName=?", new String[]{appRunningTime.userId, appRunningTime.packageName});
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}

	}

	/**
	 * Returns null without opening the database when either key is null or empty, so no
	 * closeDatabase is needed on that path. Otherwise it returns the row for the pair, or null if
	 * none exists, with the key fields copied from the arguments rather than read from the cursor.
	 */
	public final AppRunningTime find(String userId, String packageName) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(packageName)) {
			SQLiteDatabase db = DatabaseManager.Companion.getInstance().getReadableDatabase();
			Cursor cursor = null;
			AppRunningTime appRunningTime = null;

			try {
				if (db != null) {
					cursor = db.query("app_running_time", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
				}

				// moveToFirst is false for an empty result, leaving appRunningTime null; the
				// primary key allows at most one matching row.
				if (cursor != null && cursor.moveToFirst()) {
					appRunningTime = new AppRunningTime();
					appRunningTime.userId = userId;
					appRunningTime.packageName = packageName;
					appRunningTime.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
					appRunningTime.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
					appRunningTime.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
					appRunningTime.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
					appRunningTime.adId = cursor.getLong(cursor.getColumnIndex("adId"));
					appRunningTime.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
					appRunningTime.step = cursor.getInt(cursor.getColumnIndex("step"));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				DatabaseManager.Companion.getInstance().closeDatabase();
			}

			return appRunningTime;
		}

		return null;
	}
}
