/*
 * Logs one analytics event summarising an install mission outcome for a JSON list of packages.
 * Each AppInfo parsed from packagesJson via TaskListType is looked up in InstallTaskInfoDao for
 * the user. Every found row adds its package name to a comma-joined list, and rows whose app has a
 * click id also add their task id and step. The success flag and error code become the event's
 * result and error fields.
 */
package app.mission.report;

import android.text.TextUtils;

import app.analytics.event.Event;
import app.analytics.event.EventLogger;
import app.cache.dao.InstallTaskInfoDao;
import app.receiver.db.entity.InstallTaskInfo;
import app.task.model.app.AppInfo;

import java.util.ArrayList;

public final class ReportMissionTask implements Runnable {
    public final ReportPkgHelper helper;
    public final String packagesJson;
    public final String userId;
    public final boolean success;
    public final int errorCode;

    public ReportMissionTask(ReportPkgHelper helper, String packagesJson, String userId, boolean success, int errorCode) {
        this.helper = helper;
        this.packagesJson = packagesJson;
        this.userId = userId;
        this.success = success;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        try {
            InstallTaskInfoDao installTaskInfoDao = new InstallTaskInfoDao();
            ArrayList<AppInfo> arrayList = this.helper.gson.fromJson(this.packagesJson, new TaskListType().getType());
            StringBuilder taskIdBuilder = new StringBuilder();
            StringBuilder packageNameBuilder = new StringBuilder();
            StringBuilder stepBuilder = new StringBuilder();
            // Entries with an empty package name or no stored task row are skipped, so the joined
            // lists can be shorter than the input.
            for (AppInfo appInfo : arrayList) {
                if (!TextUtils.isEmpty(appInfo.packageName)) {
                    InstallTaskInfo taskInfo = installTaskInfoDao.find(this.userId, appInfo.packageName);
                    if (taskInfo != null) {
                        packageNameBuilder.append(taskInfo.packageName);
                        packageNameBuilder.append(",");
                        // task id and step are only reported for packages that carry a click id
                        if (!TextUtils.isEmpty(appInfo.clickId)) {
                            taskIdBuilder.append(taskInfo.taskId);
                            taskIdBuilder.append(",");
                            stepBuilder.append(taskInfo.step);
                            stepBuilder.append(",");
                        }
                    }
                }
            }
            // Drops the trailing comma, e.g. task ids 5 and 7 build "5,7," which becomes "5,7".
            if (taskIdBuilder.length() > 0) {
                taskIdBuilder.deleteCharAt(taskIdBuilder.length() - 1);
            }
            if (packageNameBuilder.length() > 0) {
                packageNameBuilder.deleteCharAt(packageNameBuilder.length() - 1);
            }
            if (stepBuilder.length() > 0) {
                stepBuilder.deleteCharAt(stepBuilder.length() - 1);
            }
            String taskIds = taskIdBuilder.toString();
            String packageNames = packageNameBuilder.toString();
            String result = this.success ? "success" : "fail";
            // Error code 0 means no error, so both the code text and the error type stay empty;
            // any other code, e.g. 404, gives "404" and "networkerror".
            String errorCodeText = this.errorCode == 0 ? "" : String.valueOf(this.errorCode);
            String errorType = this.errorCode == 0 ? "" : "networkerror";
            String steps = stepBuilder.toString();
            // Task ids and steps stay aligned pairwise because both are appended only for click-id
            // entries, while packageNames can hold more entries than either.
            Event event = new Event("missiondetail_install", "others", "mission", "missiondetail", taskIds, null, null, null, null, null, packageNames, result, null, errorType, errorCodeText, null, steps, null, null, null);
            EventLogger.instance.logEvent(event);
        } catch (Exception e) {
        }
    }
}
