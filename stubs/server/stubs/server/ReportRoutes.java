/*
 * Part of the API server stand-in: what the app reports in the background. An install of a task
 * app (/v1/mw_package/collect) is recorded among the user's installed packages and completes the
 * install step its click id names; a run time (/v1/mw_tasks/steps/finish) completes the run-time
 * step its click id names once the reported time reaches the step's duration.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ReportRoutes {
    /** The run time was reported for a click id that has no started, open run-time step. */
    static final int RUN_TIME_INVALID = -7009;
    /** The reported run time is shorter than the step asks for. */
    static final int RUN_TIME_SHORT = -7008;

    private ReportRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        server.route("/v1/mw_package/collect", request -> withUser(request, user -> collect(state, user, request)));
        server.route("/v1/mw_tasks/steps/finish", request -> withUser(request, user -> finish(state, user, request)));
    }

    private interface UserRoute {
        Reply handle(StubState.User user);
    }

    private static Reply withUser(Request request, UserRoute route) {
        StubState.User user = request.user();
        return user == null ? Reply.code(Reply.TOKEN_INVALID) : route.handle(user);
    }

    private static Reply collect(StubState state, StubState.User user, Request request) {
        JsonArray packages = ApiStubServer.GSON.fromJson(request.param("packages"), JsonArray.class);
        Map<String, String> installed = state.installedPackages(user);
        int completed = 0;
        for (JsonElement element : packages == null ? new JsonArray() : packages) {
            JsonObject app = element.getAsJsonObject();
            String packageName = text(app, "packageName");
            if (packageName.isEmpty()) {
                continue;
            }
            installed.put(packageName, text(app, "versionName"));
            StubState.Task task = state.taskOfClickId(user, text(app, "clickId"));
            StubState.TaskStep step = task == null ? null : state.stepOfClickId(user, task, text(app, "clickId"));
            if (step != null && step.type == 1 && packageName.equals(step.packageName) && !state.isCompleted(user, step)) {
                state.completeStep(user, task, step);
                completed++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("completed", completed);
        return Reply.ok(data);
    }

    private static Reply finish(StubState state, StubState.User user, Request request) {
        String clickId = request.param("click_id");
        state.runTimeReports.add(clickId);
        StubState.Task task = state.taskOfClickId(user, clickId);
        StubState.TaskStep step = task == null ? null : state.stepOfClickId(user, task, clickId);
        if (step == null || step.type != 2 || state.isCompleted(user, step) || state.progress(user, step.id).startedAt == 0) {
            return Reply.code(RUN_TIME_INVALID);
        }
        if (request.intParam("extra_app_experience_duration", 0) < step.duration) {
            return Reply.code(RUN_TIME_SHORT);
        }
        state.completeStep(user, task, step);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("points", step.points);
        return Reply.ok(data);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
