/*
 * Sends app run-time completion reports to the server and keeps the local app_running_time table
 * in step with the results. save and saveData queue writes of a record on a single-thread
 * executor, and reportTask turns a stored record into a signed finishTaskStep request.
 * ReportRunTimeCallback handles the reply: success deletes the record and logs a success event, a
 * status reply logs a failure event, and a socket timeout triggers a resend. Saves and deletes
 * share the one executor, so they run in submission order. The helper is a lazily created
 * process-wide singleton.
 */
package app.mission.report;

import android.text.TextUtils;

import app.analytics.event.EventBuilder;
import app.analytics.event.EventLogger;
import app.api.ApiClient;
import app.api.RequestSigner;
import app.api.ResultCallback;
import app.receiver.db.entity.AppRunningTime;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;

public final class ReportRunTimeHelper {
    public static final Companion Companion = new Companion();
    public static final Companion companion = Companion;
    public static ReportRunTimeHelper instance;
    /**
     * One worker thread serialises every save and delete this helper queues.
     */
    public final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    /**
     * Carries a record's fields through one request so the reply can log the event, delete the row
     * or resend on timeout.
     */
    public final class ReportRunTimeCallback implements ResultCallback<Object> {
        public final String userId;
        public final String packageName;
        public final long ranTime;
        public final String clickId;
        public final long duration;
        public final long taskId;
        public final long adId;
        public final int step;
        /**
         * Number of timeouts so far for this record; it is passed on to the resend's new callback.
         */
        public int failCount;

        public ReportRunTimeCallback(String userId, String packageName, long ranTime, String clickId, long duration, long taskId, long adId, int step, int failCount) {
            this.userId = userId;
            this.packageName = packageName;
            this.ranTime = ranTime;
            this.clickId = clickId;
            this.duration = duration;
            this.taskId = taskId;
            this.adId = adId;
            this.step = step;
            this.failCount = failCount;
        }

        @Override
        public final void onSuccess(int status, Object data) {
            // Deleting the local row keeps ReportAllFinishedTasks from sending this record again.
            ReportRunTimeHelper.delete(ReportRunTimeHelper.this, this.userId, this.packageName);
            ReportRunTimeHelper.report(ReportRunTimeHelper.this, this.userId, this.packageName, this.ranTime, this.duration, this.step, true, 0);
        }

        @Override
        public final void onStatus(int status) {
            ReportRunTimeHelper.report(ReportRunTimeHelper.this, this.userId, this.packageName, this.ranTime, this.duration, this.step, false, status);
            // Only status -7009 also removes the local row; other statuses keep it, so a later
            // scan reports it again.
            if (status == -7009) {
                ReportRunTimeHelper.delete(ReportRunTimeHelper.this, this.userId, this.packageName);
            }
        }

        @Override
        public final void onError(String message, Throwable th) {
            // retry once on a timeout
            if (th instanceof SocketTimeoutException) {
                int count = this.failCount + 1;
                this.failCount = count;
                // A first attempt has failCount 0, so its timeout gives count 1 and one resend; a
                // timeout on the resend gives 2 and stops. Other errors neither resend nor log.
                if (count < 2) {
                    ReportRunTimeHelper.this.sendRunTimeReport(this.userId, this.packageName, this.ranTime, this.clickId, this.duration, this.taskId, this.adId, this.step, count);
                }
            }
        }
    }

    public static final class Companion {
        /**
         * Double-checked locking: the second read inside the lock stops two threads that both saw
         * null from each creating an instance.
         */
        public final ReportRunTimeHelper getInstance() {
            ReportRunTimeHelper helper = ReportRunTimeHelper.instance;
            if (helper == null) {
                synchronized (this) {
                    helper = ReportRunTimeHelper.instance;
                    if (helper == null) {
                        helper = new ReportRunTimeHelper();
                        ReportRunTimeHelper.instance = helper;
                    }
                }
            }
            return helper;
        }
    }

    /**
     * Builds the missiondetail_experience event. Extra B carries the target duration, the response
     * info carries the run time in whole seconds (e.g. 95500 ms gives "95"), and extra A carries
     * the step.
     */
    public static final void report(ReportRunTimeHelper reportRunTimeHelper, String userId, String packageName, long ranTime, long duration, int step, boolean success, int errorCode) {
        EventBuilder builder = new EventBuilder();
        builder.module = "mission";
        builder.page = "missiondetail";
        builder.name = "missiondetail_experience";
        builder.type = "others";
        builder.withExtraB(String.valueOf(duration));
        builder.responseInfo = String.valueOf(ranTime / 1000);
        builder.responseType = success ? "success" : "fail";
        // Error code 0 leaves the code and type empty; any nonzero code is marked as networkerror.
        builder.withErrorCode(errorCode == 0 ? "" : String.valueOf(errorCode));
        builder.errorType = errorCode == 0 ? "" : "networkerror";
        builder.withExtraA(String.valueOf(step));
        builder.requestInfo = packageName == null ? "" : packageName;
        EventLogger.instance.logEvent(builder.build());
    }

    public static final void delete(ReportRunTimeHelper reportRunTimeHelper, String userId, String packageName) {
        // Nothing is queued when the user or package name is null or blank.
        if (!(userId == null || StringsKt.isBlank(userId)) && !(packageName == null || StringsKt.isBlank(packageName))) {
            reportRunTimeHelper.singleExecutor.execute(new DeleteRunTimeTask(userId, packageName));
        }
    }

    public static final void reportTask(ReportRunTimeHelper reportRunTimeHelper, AppRunningTime appRunningTime) {
        // The record's reportId is sent as the click id and its targetTime as the duration;
        // failCount starts at 0.
        reportRunTimeHelper.sendRunTimeReport(appRunningTime.userId, appRunningTime.packageName, appRunningTime.ranTime, appRunningTime.reportId, appRunningTime.targetTime, appRunningTime.taskId, appRunningTime.adId, appRunningTime.step, 0);
    }

    public final void sendRunTimeReport(String userId, String packageName, long ranTime, String clickId, long duration, long taskId, long adId, int step, int failCount) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("click_id", clickId);
        // Integer division sends run time in whole seconds, e.g. 59999 ms becomes 59.
        hashMap.put("extra_app_experience_duration", String.valueOf(ranTime / 1000));
        ApiClient apiClient = ApiClient.instance;
        ReportRunTimeCallback callback = new ReportRunTimeCallback(userId, packageName, ranTime, clickId, duration, taskId, adId, step, failCount);
        // The request carries the parameter string produced by RequestSigner, and the same
        // callback receives the reply.
        String params = RequestSigner.signParams(hashMap, callback);
        apiClient.enqueue(apiClient.apiService.finishTaskStep(params), callback);
    }

    /**
     * Requires a user, a package, a reportId and a positive targetTime, otherwise nothing is
     * saved; it queues SaveRunTimeTask, which also starts AppUsageTracker.
     */
    public final void saveData(String userId, String packageName, long ranTime, long targetTime, String reportId, long taskId, long adId, long stepId, int step) {
        if ((!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(packageName) && targetTime > 0) && !TextUtils.isEmpty(reportId)) {
            this.singleExecutor.execute(new SaveRunTimeTask(userId, packageName, ranTime, targetTime, reportId, taskId, adId, stepId, step));
        }
    }

    /**
     * Same checks as saveData, but it queues SaveRunTimeTaskNoStats, which stores the record
     * without starting AppUsageTracker.
     */
    public final void save(String userId, String packageName, long ranTime, long targetTime, String reportId, long taskId, long adId, long stepId, int step) {
        if ((!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(packageName) && targetTime > 0) && !TextUtils.isEmpty(reportId)) {
            this.singleExecutor.execute(new SaveRunTimeTaskNoStats(userId, packageName, ranTime, targetTime, reportId, taskId, adId, stepId, step));
        }
    }

    public static ReportRunTimeHelper get() {
        return Companion.getInstance();
    }

    /**
     * Private, so instances come only from Companion.getInstance.
     */
    private ReportRunTimeHelper() {
    }
}
