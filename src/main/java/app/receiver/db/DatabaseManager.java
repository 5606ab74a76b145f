/*
 * Shares one SQLiteDatabase across all callers with a reference count. Each getReadableDatabase or
 * getWritableDatabase call adds one and must be paired with one closeDatabase; the handle is
 * opened when the count goes from zero to one and closed when it returns to zero.
 */
package app.receiver.db;

import android.database.sqlite.SQLiteDatabase;

import app.state.GlobalState;

import java.util.concurrent.atomic.AtomicInteger;

public final class DatabaseManager {

    public static DatabaseManager instance;
    public static final Companion Companion = new Companion();

    public static DatabaseManager getInstance() {
        return Companion.getInstance();
    }
    /**
     * The helper is bound once, when the single manager is built, using the application context
     * from GlobalState.
     */
    public final DbOpenHelper dbOpenHelper = DbOpenHelper.Companion.getInstance(GlobalState.Companion.getInstance().getApplicationContext());
    public final AtomicInteger openDbCount = new AtomicInteger();
    public SQLiteDatabase database;

    /**
     * Callers after the first get the handle already open, whichever of the two methods opened it.
     */
    public final synchronized SQLiteDatabase getReadableDatabase() {
        if (this.openDbCount.incrementAndGet() == 1)
            this.database = this.dbOpenHelper.getReadableDatabase();

        return this.database;
    }

    public final synchronized SQLiteDatabase getWritableDatabase() {
        if (this.openDbCount.incrementAndGet() == 1)
            this.database = this.dbOpenHelper.getWritableDatabase();

        return this.database;
    }

    public final synchronized void closeDatabase() {
        // Calls must be balanced: an unmatched close leaves the count below zero, so the next get
        // does not reach one and returns the earlier, closed handle.
        if (this.openDbCount.decrementAndGet() == 0) {
            SQLiteDatabase database = this.database;
            if (database != null) {
                database.close();
            }
        }
    }

    public static final class Companion {
        /**
         * Builds the manager lazily, checking again under the Companion lock so concurrent first
         * calls create only one.
         */
        public final DatabaseManager getInstance() {
            DatabaseManager instance = DatabaseManager.instance;
            if (instance == null) {
                synchronized(this) {
                    instance = DatabaseManager.instance;
                    if (instance == null) {
                        instance = new DatabaseManager();
                        DatabaseManager.instance = instance;
                    }
                }
            }

            return instance;
        }
    }
}
