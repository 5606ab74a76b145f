/*
 * Removes one package from the current user's cached installed-package list and drops that
 * package's install task row. The JSON list for the user comes from InstalledPackagesDao and is
 * parsed with the helper's Gson into AppInfo objects via PackageListType. The first entry whose
 * package name matches, ignoring case, is removed, and the reserialized list is written back to
 * the installed_packages table. Then the matching install_task_info row is deleted. Each database
 * step gets the writable database from DatabaseManager and closes it afterwards. Nothing is
 * written when no user id is set, the stored list is blank, or the package is absent.
 */
package app.mission.report;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.cache.dao.InstalledPackagesDao;
import app.receiver.db.DatabaseManager;
import app.state.GlobalState;
import app.task.model.app.AppInfo;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class CleanupPackageTask implements Runnable {
    public final ReportPkgHelper helper;
    public final String packageName;

    public CleanupPackageTask(ReportPkgHelper reportPkgHelper, String packageName) {
        this.helper = reportPkgHelper;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        try {
            String userId = GlobalState.Companion.getInstance().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                String packagesJson = new InstalledPackagesDao().findPackages(userId);
                if (!(packagesJson == null || StringsKt.isBlank(packagesJson))) {
                    // A quick case-insensitive substring check before parsing; a name that only
                    // contains this one also passes it, and then the exact loop below finds no
                    // match and nothing is written.
                    if (StringsKt.indexOf(packagesJson, this.packageName, 0, false) != -1) {
                        ArrayList<AppInfo> arrayList = this.helper.gson.fromJson(packagesJson, new PackageListType().getType());
                        AppInfo appInfo = null;
                        // Only the first case-insensitive match is removed, so duplicate entries
                        // for the same package stay in the list.
                        for (AppInfo next : arrayList) {
                            if (StringsKt.equals(next.packageName, this.packageName, false)) {
                                appInfo = next;
                                break;
                            }
                        }
                        if (appInfo != null) {
                            arrayList.remove(appInfo);
                            String toJson = this.helper.gson.toJson(arrayList);
                            SQLiteDatabase writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
                            try {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("packages", toJson);
                                if (writableDatabase != null) {
                                    writableDatabase.update("installed_packages", contentValues, "userId=?", new String[]{userId});
                                }
                            } catch (Exception e) {
                            } finally {
                                // Closing in finally pairs with the getWritableDatabase call above
                                // even when the update throws.
                                DatabaseManager.getInstance().closeDatabase();
                            }
                            // The install task row is deleted only after the list update, using a
                            // fresh database handle.
                            SQLiteDatabase writableDatabase2 = DatabaseManager.getInstance().getWritableDatabase();
                            if (writableDatabase2 != null) {
                                try {
                                    writableDatabase2.delete("install_task_info", "userId=? and packageName=?", new String[]{userId, this.packageName});
                                } catch (Exception e2) {
                                } catch (Throwable th) {
                                    DatabaseManager.getInstance().closeDatabase();
                                    throw th;
                                }
                            }
                            DatabaseManager.getInstance().closeDatabase();
                        }
                    }
                }
            }
        } catch (Exception e3) {
        }
    }
}
