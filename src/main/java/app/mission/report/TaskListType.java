/*
 * Gson type token for ArrayList<AppInfo>, used by ReportMissionTask to parse its package JSON.
 */
package app.mission.report;

import app.task.model.app.AppInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class TaskListType extends TypeToken<ArrayList<AppInfo>> {
    public TaskListType() {
    }
}
