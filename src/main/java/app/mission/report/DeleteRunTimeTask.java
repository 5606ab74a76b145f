/*
 * Deletes the app_running_time row for one user and package. ReportRunTimeHelper runs it on its
 * single-thread executor after a report succeeds or the server returns status -7009.
 */
package app.mission.report;

import android.database.sqlite.SQLiteDatabase;

import app.receiver.db.DatabaseManager;

public final class DeleteRunTimeTask implements Runnable {
    public final String userId;
    public final String packageName;

    @Override
    public final void run() {
        try {
            SQLiteDatabase writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
            if (writableDatabase != null) {
                try {
                    writableDatabase.delete("app_running_time", "userId=? and packageName=?", new String[]{this.userId, this.packageName});
                } catch (Exception e) {
                } catch (Throwable th) {
                    DatabaseManager.getInstance().closeDatabase();
                    throw th;
                }
            }
            // Closes the handle opened above; this is also reached when the database was null or
            // the delete threw an Exception.
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e2) {
        }
    }

    public DeleteRunTimeTask(String userId, String packageName) {
        this.userId = userId;
        this.packageName = packageName;
    }
}
