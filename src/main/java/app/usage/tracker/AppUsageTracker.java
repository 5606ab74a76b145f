/*
 * Adds up foreground time for tracked packages from UsageStatsManager events. start() sets
 * lastCheck and schedules check() on its own thread. Each check turns the events since lastCheck
 * into per-package milliseconds and adds them to the matching app_running_time rows. It queues a
 * ReportFinishedTask for each row that reaches its target, and shuts the scheduler down when no
 * row still needs time. start and check share lastCheck and scheduler under the instance lock, so
 * a start during a check waits and then sees the current scheduler.
 */
package app.usage.tracker;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import app.cache.dao.AppRunningTimeDao;
import app.mission.report.ReportFinishedTask;
import app.mission.report.ReportRunTimeHelper;
import app.receiver.db.entity.AppRunningTime;
import app.state.GlobalState;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Measures how long the apps of the app_running_time rows stay in front: once started it reads the
 * usage events (usage access) every few seconds, adds each app's time in front since the last look
 * to its row's ranTime, and has a row reported (ReportFinishedTask) once it reaches its
 * targetTime. It stops when no row is left to measure.
 */
public final class AppUsageTracker {
    /**
     * Used both as the first delay and as the gap between the end of one check and the start of
     * the next.
     */
    private static final long CHECK_SECONDS = 5;
    /** How far back to look for the move to the front of an app that is in front at a check. */
    private static final long LOOK_BACK = TimeUnit.DAYS.toMillis(1);
    private static AppUsageTracker instance;
    private ScheduledExecutorService scheduler;
    /**
     * End of the last measured window; the next check measures from here, so no period is counted
     * twice.
     */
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
        // Starting the window now means that time spent in front before start() is never counted.
        lastCheck = System.currentTimeMillis();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fixed delay, not fixed rate, so a slow check pushes the next one back instead of
        // stacking runs.
        scheduler.scheduleWithFixedDelay(this::check, CHECK_SECONDS, CHECK_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void check() {
        try {
            long now = System.currentTimeMillis();
            // With lastCheck 1000 and now 6000, each package gets at most 5000 ms, the length of
            // the window.
            Map<String, Long> inFront = timesInFront(lastCheck, now);
            // Moved forward right after the query; if a later step throws, that window's time is
            // lost rather than counted again.
            lastCheck = now;
            AppRunningTimeDao dao = new AppRunningTimeDao();
            ReportRunTimeHelper helper = ReportRunTimeHelper.get();
            boolean measuring = false;
            for (AppRunningTime row : dao.findAll()) {
                // a row at its target waits for its report (or for the network to come back)
                if (row.ranTime >= row.targetTime) {
                    continue;
                }
                Long time = inFront.get(row.packageName);
                if (time != null) {
                    // Adds milliseconds, the unit of the event timestamps.
                    row.ranTime += time;
                    dao.update(row);
                }
                // Checked after the update: a row at 55000 of 60000 that gains 5000 reaches 60000
                // and is queued for its report in this same check.
                if (row.ranTime >= row.targetTime) {
                    helper.singleExecutor.execute(new ReportFinishedTask(helper, row.userId, row.packageName));
                } else {
                    measuring = true;
                }
            }
            // Only rows still below target keep the checks alive; an empty table, or one with
            // every row at target, ends them, and a later start() builds a new scheduler.
            if (!measuring) {
                scheduler.shutdown();
                scheduler = null;
            }
        } catch (Exception e) {
            // the next check tries again
        }
    }

    /** Each package's time in front between begin and end, from its moves to and from the front. */
    private static Map<String, Long> timesInFront(long begin, long end) {
        Map<String, Long> times = new HashMap<>();
        Context context = GlobalState.getInstance().getApplicationContext();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Queries from a day before begin, so an app that is in front now is still seen even when
        // it moved to the front before the window.
        UsageEvents events = manager == null ? null : manager.queryEvents(begin - LOOK_BACK, end);
        Map<String, Long> frontSince = new HashMap<>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // A repeated move to the front keeps the earliest start.
                if (!frontSince.containsKey(packageName)) {
                    frontSince.put(packageName, event.getTimeStamp());
                }
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                Long since = frontSince.remove(packageName);
                if (since != null) {
                    // Clamped to begin: with begin 1000, a front period from 400 to 3000 counts
                    // 2000.
                    add(times, packageName, Math.max(since, begin), event.getTimeStamp());
                }
            }
        }
        // Apps still in front at the end are counted up to end; the next check finds them again
        // through the look-back and counts from its own begin.
        for (Map.Entry<String, Long> still : frontSince.entrySet()) {
            add(times, still.getKey(), Math.max(still.getValue(), begin), end);
        }
        return times;
    }

    private static void add(Map<String, Long> times, String packageName, long from, long to) {
        // Skips periods that ended before begin, which clamping would otherwise turn into negative
        // spans.
        if (to > from) {
            Long time = times.get(packageName);
            times.put(packageName, (time == null ? 0 : time) + to - from);
        }
    }
}
