/*
 * Part of the API server stand-in: the server's state, kept in memory.
 */
package stubs.server;

import com.google.gson.annotations.SerializedName;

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

    // Invitations: the texts and the friends limit the share info carries (see InviteRoutes).
    public final InviteConfig invite = new InviteConfig();

    public static final class InviteConfig {
        /** Friends whose sign-up earns the inviter points; later ones earn nothing. */
        public int friendsLimit = 50;
        public String linkBase = "https://wallet.example/invite?code=";
        public String topic = "Invite friends, earn points";
        public String outline = "Every friend who signs up with your code earns you points.";
        public String shareWords = "Join me and earn rewards: sign up with my invite code %s";
        public String rulesTopic = "Invite rules";
        public String rulesDetail = "Each friend who signs up with your invite code earns you %d points, for up to %d friends.";
        public String rulesTopicLimit = "Invite limit reached";
        public String rulesDetailLimit = "You have invited %2$d friends, the most that earn points. Friends may still sign up with your code.";
    }

    /** The users who signed up with the invite code of the user with this uid. */
    public List<User> invitedBy(String uid) {
        List<User> invited = new ArrayList<>();
        for (User user : users) {
            if (uid.equals(user.invitedBy)) {
                invited.add(user);
            }
        }
        return invited;
    }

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

    // --- points details and histories ---

    /** Every user's exchange records, oldest first; applying an exchange appends one. */
    public final List<ExchangeRecord> exchangeRecords = new ArrayList<>();
    /** What /mw_check_update answers from. */
    public final UpdateConfig update = new UpdateConfig();

    /** One exchange of points for goods, as the exchange history shows it. */
    public static final class ExchangeRecord {
        public String uid;
        public String title;
        /** The points spent, a positive number. */
        public int points;
        public int status;
        public String statusText;
        /** Why an exchange was rejected or is invalid. */
        public String reason;
        /** When a pending exchange will arrive. */
        public String arrivalDescription;
        public long time = System.currentTimeMillis();
    }

    /** The update on offer: an app older than latestVersion is told to update. */
    public static final class UpdateConfig {
        public String latestVersion = "1.2.0";
        public int updateType = 1;
        public String image = "";
        public String description = "";
        /** Seconds the update screen counts down before it opens the link. */
        public int interval = 5;
        public String downloadUrl = "https://play.google.com/store/apps/details?id=com.cash.moneywallet";
    }

    // --- exchange: the goods catalogue by category (seeded by ExchangeRoutes); what users take
    // for their points goes to exchangeRecords
    public final List<ExchangeCategory> exchangeCategories = new ArrayList<>();

    public static final class ExchangeCategory {
        public String name;
        public int value;
        public String icon;
        public List<ExchangeGoods> goods = new ArrayList<>();
    }

    /** detail_type 1 is cash, 2 mobile data; amount_unit 1 MB, 2 GB. */
    public static final class ExchangeGoods {
        @SerializedName("good_id") public long goodId;
        public String title;
        public String outline;
        public int points;
        public int amount;
        @SerializedName("amount_unit") public int amountUnit;
        @SerializedName("detail_type") public int detailType;
        @SerializedName("account_type") public int accountType;
        @SerializedName("account_name") public String accountName;
        public String tips;
        @SerializedName("arrival_description") public String arrivalDescription;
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

    // SMS codes and bound phones (PhoneRoutes)

    /** The code last sent to a phone, and when codes were sent to it. */
    public static final class SmsCode {
        public String code;
        public long expiresAt;
        public final List<Long> sends = new ArrayList<>();
    }

    /** By phone without its leading 0, so 0812... and 812... are one number. */
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Send times by device (android_id). */
    public final Map<String, List<Long>> smsSendsByDevice = new HashMap<>();

    public static String phoneKey(String phone) {
        return phone.startsWith("0") ? phone.substring(1) : phone;
    }

    /** The code the stand-in "sent" last to this phone, null when none is open. */
    public String lastSmsCode(String phone) {
        SmsCode sms = smsCodes.get(phoneKey(phone));
        return sms == null ? null : sms.code;
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone != null && !user.phone.isEmpty() && phoneKey(user.phone).equals(phoneKey(phone))) {
                return user;
            }
        }
        return null;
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
        /** A link the list hands the app to start the task from the list, or null. */
        public String link;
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

    // ---- Background reports (ReportRoutes): installed task apps and run times ----

    /** Each user's installed task packages (package name to version), by user id. */
    public final Map<String, Map<String, String>> installedPackages = new HashMap<>();
    /** The click ids of the run-time reports received, in order. */
    public final List<String> runTimeReports = new ArrayList<>();

    public Map<String, String> installedPackages(User user) {
        return installedPackages.computeIfAbsent(user.uid, k -> new HashMap<>());
    }

    /** The task whose step has this click id for the user, or null. */
    public Task taskOfClickId(User user, String clickId) {
        for (Task task : tasks) {
            if (stepOfClickId(user, task, clickId) != null) {
                return task;
            }
        }
        return null;
    }

    public TaskStep stepOfClickId(User user, Task task, String clickId) {
        for (TaskStep step : task.steps) {
            if (TaskRoutes.clickId(user, step).equals(clickId)) {
                return step;
            }
        }
        return null;
    }
}
