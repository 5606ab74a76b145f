/*
 * Keeps one install_task_info row per userId and packageName pair, holding report, task, ad and
 * step values. insert, find, update and delete each take the shared handle from DatabaseManager
 * and release it in finally through closeDatabase, keeping the manager's open count balanced.
 * Errors are swallowed, so a failed call looks like a missing row or a write that did nothing.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.receiver.db.DatabaseManager;
import app.receiver.db.entity.InstallTaskInfo;

public final class InstallTaskInfoDao {

	/**
	 * Adds a row for the pair; a second insert of the same pair is rejected by the primary key and
	 * leaves the existing values, so update is the way to change them.
	 */
	public final void insert(InstallTaskInfo installTaskInfo) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("userId", installTaskInfo.userId);
			cv.put("packageName", installTaskInfo.packageName);
			cv.put("reportId", installTaskInfo.reportId);
			cv.put("taskId", installTaskInfo.taskId);
			cv.put("adId", installTaskInfo.adId);
			cv.put("stepId", installTaskInfo.stepId);
			cv.put("step", installTaskInfo.step);
			if (db != null) {
				db.insert("install_task_info", null, cv);
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}
	}

	/**
	 * Null or empty keys return null without touching the database; otherwise the one stored row
	 * for the pair is mapped, with userId and packageName taken from the arguments.
	 */
	public final InstallTaskInfo find(String userId, String packageName) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(packageName)) {
			SQLiteDatabase db = DatabaseManager.Companion.getInstance().getReadableDatabase();
			Cursor cursor = null;
			InstallTaskInfo installTaskInfo = null;

			try {
				if (db != null) {
					cursor = db.query("install_task_info", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
				}

				if (cursor != null && cursor.moveToFirst()) {
					installTaskInfo = new InstallTaskInfo();
					installTaskInfo.userId = userId;
					installTaskInfo.packageName = packageName;
					installTaskInfo.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
					installTaskInfo.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
					installTaskInfo.adId = cursor.getLong(cursor.getColumnIndex("adId"));
					installTaskInfo.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
					installTaskInfo.step = cursor.getInt(cursor.getColumnIndex("step"));
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

				DatabaseManager.Companion.getInstance().closeDatabase();
			}

			return installTaskInfo;
		} else {
			return null;
		}
	}

	/**
	 * Only the five non-key columns change; the row is located by userId and packageName, and an
	 * unknown pair updates nothing.
	 */
	public final void update(InstallTaskInfo installTaskInfo) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			ContentValues cv = new ContentValues();
			cv.put("reportId", installTaskInfo.reportId);
			cv.put("taskId", installTaskInfo.taskId);
			cv.put("adId", installTaskInfo.adId);
			cv.put("stepId", installTaskInfo.stepId);
			cv.put("step", installTaskInfo.step);
			if (db != null) {
				db.update("install_task_info", cv, "userId=? and packageName=?", new String[]{installTaskInfo.userId, installTaskInfo.packageName});
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}

	}

	/**
	 * Removes the row for the pair if present; unlike find, the keys go to SQLite without an
	 * emptiness check.
	 */
	public final void delete(String userId, String packageName) {
		SQLiteDatabase db = DatabaseManager.Companion.getInstance().getWritableDatabase();

		try {
			if (db != null) {
				db.delete("install_task_info", "userId=? and packageName=?", new String[]{userId, packageName});
			}
		} catch (Exception e) {
		} finally {
			DatabaseManager.Companion.getInstance().closeDatabase();
		}

	}
}
