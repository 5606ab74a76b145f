/*
 * Part of the API server stand-in: the points histories (task points, invite points, exchange
 * records), paged from the user's real records, and the update check.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PointsRoutes {
    /** A page with no records. */
    static final int NO_DATA = -6001;

    private PointsRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        server.route("/v1/mw_user/points/detail", request -> pointsHistory(state, request, StubState.PointsRecord.FROM_TASK));
        server.route("/v1/mw_user/points/invitation", request -> pointsHistory(state, request, StubState.PointsRecord.FROM_INVITE));
        server.route("/v1/mw_exchange/record", request -> {
            StubState.User user = request.user();
            if (user == null) {
                return Reply.code(Reply.TOKEN_INVALID);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            int spent = 0;
            for (StubState.ExchangeRecord record : state.exchangeRecords) {
                if (record.uid.equals(user.uid)) {
                    Map<String, Object> row = new HashMap<>();
                    row.put("title", record.title);
                    row.put("created_at", time(record.time));
                    row.put("status", record.status);
                    row.put("status_text", record.statusText);
                    row.put("points", record.points);
                    row.put("reason", record.reason);
                    row.put("arrival_description", record.arrivalDescription);
                    rows.add(0, row);
                    spent += record.points;
                }
            }
            return page(request, rows, spent, new HashMap<>());
        });
        server.route("/mw_check_update", request -> {
            StubState.UpdateConfig update = state.update;
            Map<String, Object> data = new HashMap<>();
            data.put("force_update", older(request.param("app_version"), update.latestVersion) ? 1 : 0);
            data.put("update_type", update.updateType);
            data.put("image", update.image);
            data.put("description", update.description);
            data.put("interval", update.interval);
            data.put("download_url", update.downloadUrl);
            return Reply.ok(data);
        });
    }

    /** The user's points records from one source (point_from, else the path's), newest first. */
    private static Reply pointsHistory(StubState state, Request request, int defaultFrom) {
        StubState.User user = request.user();
        if (user == null) {
            return Reply.code(Reply.TOKEN_INVALID);
        }
        int from = request.intParam("point_from", defaultFrom);
        List<Map<String, Object>> rows = new ArrayList<>();
        int total = 0;
        for (StubState.PointsRecord record : state.pointsRecords) {
            if (record.uid.equals(user.uid) && record.from == from) {
                Map<String, Object> row = new HashMap<>();
                row.put("created_at", time(record.time));
                row.put("points", record.points);
                if (from == StubState.PointsRecord.FROM_INVITE) {
                    StubState.User friend = state.userByUid(record.sourceId);
                    row.put("phone_num", friend != null && friend.phone != null ? friend.phone : record.title);
                } else {
                    row.put("name", record.title);
                    stepOf(state, record.sourceId, row);
                }
                rows.add(0, row);
                total += record.points;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("total_points", total);
        return page(request, rows, total, data);
    }

    /** The task step a task record names, as its number in its task ("step_id") of the task's step count ("max_step"). */
    private static void stepOf(StubState state, String stepId, Map<String, Object> row) {
        for (StubState.Task task : state.tasks) {
            for (int i = 0; i < task.steps.size(); i++) {
                if (String.valueOf(task.steps.get(i).id).equals(stepId)) {
                    row.put("step_id", i + 1);
                    row.put("max_step", task.steps.size());
                    return;
                }
            }
        }
    }

    /** limit rows from offset into data, with meta {limit, offset of the next page, summary}. */
    private static Reply page(Request request, List<Map<String, Object>> rows, int summary, Map<String, Object> data) {
        int limit = request.intParam("limit", 10);
        int offset = request.intParam("offset", 0);
        if (offset < 0 || limit <= 0 || offset >= rows.size()) {
            return Reply.code(NO_DATA);
        }
        List<Map<String, Object>> slice = new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + limit)));
        Map<String, Object> meta = new HashMap<>();
        meta.put("limit", limit);
        meta.put("offset", offset + slice.size());
        meta.put("summary", summary);
        data.put("meta", meta);
        data.put("data", slice);
        return Reply.ok(data);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** True when version a is below b, comparing dotted numbers ("1.2.0" < "1.10.0"). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
