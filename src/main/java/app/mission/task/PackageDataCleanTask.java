/*
 * Deletes the package_intent rows for one package name across every user, then releases the
 * database through DatabaseManager.
 */
package app.mission.task;

import android.database.sqlite.SQLiteDatabase;

import app.receiver.db.DatabaseManager;

public final class PackageDataCleanTask implements Runnable {

    public final String packageName;

    @Override
    public final void run() {
        SQLiteDatabase database = DatabaseManager.getInstance().getWritableDatabase();
        if (database != null) {
            try {
                database.delete("package_intent", "packageName=?", new String[]{this.packageName});
            } catch (Exception e) {
            } catch (Throwable e) {
                // Errors are rethrown only after the database is released, so each exit path
                // closes it once; ordinary exceptions from the delete are dropped.
                DatabaseManager.getInstance().closeDatabase();
                throw e;
            }
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    public PackageDataCleanTask(String packageName) {
        this.packageName = packageName;
    }
}
