package app.usage.tracker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import app.cache.dao.AppRunningTimeDao;
import app.mission.report.ReportRunTimeHelper;
import app.receiver.db.entity.AppRunningTime;
import app.state.GlobalState;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Measures how long the apps of the app_running_time rows stay in front: once started it looks
 * every few seconds which app is in front (usage access), adds the time since the last look to
 * that app's row, and has a row reported once it reaches its target. It stops when no row is left.
 */
public final class AppUsageTracker {
    private static final long CHECK_SECONDS = 5;
    private static AppUsageTracker instance;
    private ScheduledExecutorService scheduler;
    private long lastCheck;

    public static synchronized AppUsageTracker getInstance() {
        if (instance == null) {
            instance = new AppUsageTracker();
        }
        return instance;
    }

    /** Starts the checks unless they already run. */
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        lastCheck = System.currentTimeMillis();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(this::check, CHECK_SECONDS, CHECK_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void check() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastCheck;
        lastCheck = now;
        AppRunningTimeDao dao = new AppRunningTimeDao();
        List<AppRunningTime> rows = dao.findAll();
        if (rows.isEmpty()) {
            scheduler.shutdown();
            scheduler = null;
            return;
        }
        String front = foregroundPackage(now);
        for (AppRunningTime row : rows) {
            if (row.packageName.equals(front) && row.ranTime < row.targetTime) {
                row.ranTime += elapsed;
                dao.update(row);
                if (row.ranTime >= row.targetTime) {
                    ReportRunTimeHelper.reportTask(ReportRunTimeHelper.get(), row);
                }
            }
        }
    }

    /** The package of the last activity that came to the front and has not left it, or null. */
    private static String foregroundPackage(long now) {
        Context context = GlobalState.getInstance().getApplicationContext();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        UsageEvents events = manager.queryEvents(now - TimeUnit.HOURS.toMillis(1), now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                    && event.getPackageName().equals(front)) {
                front = null;
            }
        }
        return front;
    }
}
