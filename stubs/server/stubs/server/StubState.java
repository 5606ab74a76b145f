/*
 * Part of the API server stand-in: the server's state, kept in memory.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubState {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();

    public final List<User> users = new ArrayList<>();
    public final List<PointsRecord> pointsRecords = new ArrayList<>();

    public static final class User {
        public String uid;
        public String name;
        public String token;
        public String deviceId;
        public String inviteCode;
        public String invitedBy;
        public int points;
        public String phone;
        public String imsi;
        public String imei;
        public String simOperator;
        public String area;
        public long createdAt;
        public long lastLogin;
        public boolean banned;
    }

    /** One change of a user's points: {@link #FROM_TASK}, {@link #FROM_INVITE} or an exchange. */
    public static final class PointsRecord {
        public static final int FROM_TASK = 1;
        public static final int FROM_EXCHANGE = 2;
        public static final int FROM_INVITE = 3;
        public String uid;
        public int from;
        public int points;
        public String title;
        public long time;
        /** The source's id: a task step, an invited user, an exchange record. */
        public String sourceId;
    }

    public User userByToken(String token) {
        for (User user : users) {
            if (user.token != null && user.token.equals(token)) {
                return user;
            }
        }
        return null;
    }

    public User userByName(String name) {
        for (User user : users) {
            if (user.name != null && user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    public User userByInviteCode(String code) {
        for (User user : users) {
            if (user.inviteCode.equalsIgnoreCase(code)) {
                return user;
            }
        }
        return null;
    }

    public User userByUid(String uid) {
        for (User user : users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    public User createUser(String name, String deviceId) {
        User user = new User();
        user.uid = String.valueOf(10001 + users.size());
        user.name = name;
        user.deviceId = deviceId;
        user.token = UUID.randomUUID().toString().replace("-", "");
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                b.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = b.toString();
        } while (userByInviteCode(code) != null);
        user.inviteCode = code;
        user.createdAt = System.currentTimeMillis();
        user.lastLogin = user.createdAt;
        users.add(user);
        return user;
    }

    /** Adds (or, negative, takes) points and records the change. */
    public PointsRecord award(User user, int from, int points, String title, String sourceId) {
        user.points += points;
        PointsRecord record = new PointsRecord();
        record.uid = user.uid;
        record.from = from;
        record.points = points;
        record.title = title;
        record.sourceId = sourceId;
        record.time = System.currentTimeMillis();
        pointsRecords.add(record);
        return record;
    }

    // ---- Tasks (TaskRoutes): the catalogue read from stubs/server/tasks.json, each user's steps ----

    public final List<TaskCategory> taskCategories = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    /** Step progress by user id, then by step id. */
    public final Map<String, Map<Long, StepProgress>> stepProgress = new HashMap<>();

    public static final class TaskCategory {
        public int id;
        public String name;
    }

    public static final class Task {
        public long id;
        public int category;
        /** Higher comes first in the list. */
        public int priority;
        public String name;
        public String outline;
        public String icon;
        public String description;
        public List<String> images = new ArrayList<>();
        /** An offline task is left out of lists and answers -7003. */
        public boolean offline;
        /** The key of the ad SDK whose offer this is, or null. */
        public String sdkAppId;
        public List<TaskStep> steps = new ArrayList<>();
    }

    public static final class TaskStep {
        public long id;
        /** What the user does: 1 install, 2 use the app a while, 3 store page, 4 web page, 6 upload images. */
        public int type;
        public String tips;
        public String description;
        public int points;
        public String link;
        public String packageName;
        public int duration;
        public String keywords;
        public List<String> images = new ArrayList<>();
        public String imagesDescription;
        public int openWithBrowser;
        /** Seconds after the step before is completed until this one may start. */
        public long wait;
    }

    public static final class StepProgress {
        public long startedAt;
        public long completedAt;
        /** Proof images, as uploaded. */
        public final List<byte[]> images = new ArrayList<>();
    }

    public Task task(long id) {
        for (Task task : tasks) {
            if (task.id == id) {
                return task;
            }
        }
        return null;
    }

    /** The user's progress on a step, created empty on first use. */
    public StepProgress progress(User user, long stepId) {
        return stepProgress.computeIfAbsent(user.uid, k -> new HashMap<>()).computeIfAbsent(stepId, k -> new StepProgress());
    }

    public boolean isCompleted(User user, TaskStep step) {
        return progress(user, step.id).completedAt > 0;
    }

    /** The first step the user has not completed, or null when the task is done. */
    public TaskStep openStep(User user, Task task) {
        for (TaskStep step : task.steps) {
            if (!isCompleted(user, step)) {
                return step;
            }
        }
        return null;
    }

    /** Marks the step completed and awards its points (once). */
    public void completeStep(User user, Task task, TaskStep step) {
        StepProgress progress = progress(user, step.id);
        if (progress.completedAt == 0) {
            progress.completedAt = System.currentTimeMillis();
            award(user, PointsRecord.FROM_TASK, step.points, task.name, String.valueOf(step.id));
        }
    }
}
