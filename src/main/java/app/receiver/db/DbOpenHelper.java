/*
 * Opens the app's single SQLite file at schema version 1 and defines its six tables.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, so these definitions
 * apply to fresh installs; onUpgrade runs only when the constructor's version exceeds the stored
 * one, which at 1 it never does. DbOpenHelper.Companion hands out one lazily built instance bound
 * to the application context, and DatabaseManager opens and closes databases through it.
 */
package app.receiver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbOpenHelper extends SQLiteOpenHelper {

    public static DbOpenHelper instance;
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses create table if not exists, so running onCreate against a file that
        // already has some tables only adds the missing ones.
        if (db != null) {
            // One row per user: userId is the key, and InstalledPackagesDao's replace-on-conflict
            // save depends on it.
            String installedPackages = new StringBuilder()
                    .append("create table if not exists ")
                    .append("installed_packages")
                    .append("(")
                    .append("userId varchar(255) primary key,")
                    .append("packages text")
                    .append(")")
                    .toString();
            db.execSQL(installedPackages);

            // The composite key on userId and packageName allows one row per package per user,
            // which lets InstallTaskInfoDao.find read only the first row.
            StringBuilder builder = new StringBuilder()
                    .append("create table if not exists ")
                    .append("install_task_info");

            builder.append("(")
                    .append("userId varchar(255),")
                    .append("packageName varchar(255),")
                    .append("reportId varchar(255),")
                    .append("taskId integer,");

            String installInfo = builder
                    .append("adId integer,")
                    .append("stepId integer,")
                    .append("step integer,")
                    .append("primary key(userId,packageName)")
                    .append(")")
                    .toString();
            db.execSQL(installInfo);

            // The only table here with a generated key: id autoincrements, so several rows may
            // share adId and uid.
            builder = new StringBuilder()
                    .append("create table if not exists ");

            builder.append("sdk_ad_point")
                    .append("(")
                    .append("id integer primary key autoincrement,")
                    .append("adId integer,");

            String adPoint = builder
                    .append("uid varchar(255),")
                    .append("point integer")
                    .append(")")
                    .toString();
            db.execSQL(adPoint);

            // Same composite key as install_task_info, plus ranTime and targetTime as integers
            // that AppRunningTimeDao reads and writes as longs.
            builder = new StringBuilder();

            builder.append("create table if not exists ")
                    .append("app_running_time")
                    .append("(")
                    .append("userId varchar(255),")
                    .append("packageName varchar(255),");

            String appRunningTime = builder
                    .append("ranTime integer,")
                    .append("targetTime integer,")
                    .append("reportId varchar(255),")
                    .append("taskId integer,")
                    .append("adId integer,")
                    .append("stepId integer,")
                    .append("step integer,")
                    .append("primary key(userId,packageName)")
                    .append(")")
                    .toString();
            db.execSQL(appRunningTime);

            // Same composite key again; intent is stored as text.
            builder = new StringBuilder()
                    .append("create table if not exists ");
            builder.append("package_intent")
                    .append("(")
                    .append("userId varchar(255),")
                    .append("packageName varchar(255),");

            String packageIntent = builder
                    .append("intent text,")
                    .append("reportId varchar(255),")
                    .append("taskId integer,")
                    .append("adId integer,")
                    .append("stepId integer,")
                    .append("step integer,")
                    .append("primary key(userId,packageName)")
                    .append(")")
                    .toString();
            db.execSQL(packageIntent);

            // Keyed by the string id rather than a generated number; the three builder stages only
            // split one long column list.
            builder = new StringBuilder()
                    .append("create table if not exists ")
                    .append("lock_screen_notifications")
                    .append("(");

            builder.append("id varchar(255),")
                    .append("channelId varchar(255),")
                    .append("channelName varchar(255),")
                    .append("channelOutline varchar(255),")
                    .append("contentTitle varchar(255),");

            builder.append("contentText varchar(255),")
                    .append("importance integer,")
                    .append("visibility integer,")
                    .append("iconRemoteview varchar(255),")
                    .append("imageRemoteview varchar(255),");

            String lockScreenNotifications = builder
                    .append("action varchar(255),")
                    .append("effectiveTime varchar(255),")
                    .append("uid varchar(255),")
                    .append("show_logo integer,")
                    .append("action_link text,")
                    .append("primary key(id)")
                    .append(")")
                    .toString();

            db.execSQL(lockScreenNotifications);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DbOpenHelper(Context context) {
        // Passing null as the factory selects SQLite's default cursors; the version 1 given here
        // is what onUpgrade is compared against.
        super(context, "money-wallet.db", null, 1);
    }

    public static final class Companion {

        /**
         * Only the first call's context matters: its application context is kept, and contexts
         * passed on later calls are ignored.
         */
        public final DbOpenHelper getInstance(Context context) {
            DbOpenHelper instance = DbOpenHelper.instance;

            if (instance == null)
                synchronized(this) {
                    instance = DbOpenHelper.instance;

                    if (instance == null) {
                        Context applicationContext = context.getApplicationContext();

                        instance = new DbOpenHelper(applicationContext);
                        DbOpenHelper.instance = instance;
                    }
                }

            return instance;
        }
    }
}
