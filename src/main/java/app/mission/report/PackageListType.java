/*
 * Gson type token for ArrayList<AppInfo>, used to parse the installed-package JSON list.
 */
package app.mission.report;

import app.task.model.app.AppInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PackageListType extends TypeToken<ArrayList<AppInfo>> {
    public PackageListType() {
    }
}
