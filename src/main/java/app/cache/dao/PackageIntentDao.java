/*
 * Persists one launch record per user id and package name in the package_intent table through the
 * shared DatabaseManager. insert writes every field including the two key columns, update rewrites
 * the six other columns of the row matching the key, and findIntent reads the first matching row
 * back into a PackageIntent. Each method fetches the database from the manager and calls
 * closeDatabase in a finally block, so every open it makes is paired with a close. Exceptions
 * thrown while building or running a statement are caught and dropped, so callers learn of failure
 * only through a null lookup.
 */
package app.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.receiver.db.DatabaseManager;
import app.receiver.db.entity.PackageIntent;
import kotlin.jvm.internal.Intrinsics;

public final class PackageIntentDao {
    public final void update(PackageIntent dao) {
        // A null record makes the call throw before the database is fetched, so no close is needed
        // on that path.
        if (dao == null) {
            Intrinsics.checkParameterIsNotNull(dao, "dao");
            throw null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("intent", dao.intent);
            values.put("reportId", dao.reportId);
            values.put("taskId", Long.valueOf(dao.taskId));
            values.put("adId", Long.valueOf(dao.adId));
            values.put("stepId", Long.valueOf(dao.stepId));
            values.put("step", Integer.valueOf(dao.step));
            if (db != null) {
                // userId and packageName come from the record as the key and are not written; if
                // no row matches, update changes nothing and the zero count is ignored.
                db.update("package_intent", values, "userId=? and packageName=?", new String[]{dao.userId, dao.packageName});
            }
        } catch (Exception e) {
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    public final PackageIntent findIntent(String userId, String packageName) {
        // Empty or null arguments return null before the database is fetched, which is why these
        // exits skip closeDatabase.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        SQLiteDatabase database = DatabaseManager.getInstance().getReadableDatabase();
        Cursor cursor = null;
        PackageIntent intent = null;
        try {
            if (database != null) {
                cursor = database.query("package_intent", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
            }
            // Only the first matching row is read; the key fields are copied from the arguments
            // rather than from the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                intent = new PackageIntent();
                intent.userId = userId;
                intent.packageName = packageName;
                intent.intent = cursor.getString(cursor.getColumnIndex("intent"));
                intent.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                intent.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                intent.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                intent.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                intent.step = cursor.getInt(cursor.getColumnIndex("step"));
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed before the database is released by the manager.
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        return intent;
    }

    public final void insert(PackageIntent dao) {
        if (dao == null) {
            Intrinsics.checkParameterIsNotNull(dao, "dao");
            throw null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", dao.userId);
            values.put("packageName", dao.packageName);
            values.put("intent", dao.intent);
            values.put("reportId", dao.reportId);
            values.put("taskId", Long.valueOf(dao.taskId));
            values.put("adId", Long.valueOf(dao.adId));
            values.put("stepId", Long.valueOf(dao.stepId));
            values.put("step", Integer.valueOf(dao.step));
            if (db != null) {
                db.insert("package_intent", null, values);
            }
        } catch (Exception e) {
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
