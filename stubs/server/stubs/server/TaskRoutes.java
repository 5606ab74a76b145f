/*
 * Part of the API server stand-in: the task catalogue (stubs/server/tasks.json) and each user's
 * progress through the task steps. A step starts with /v1/mw_tasks/action; steps of the types that
 * need no proof (3 store page, 4 web page) complete there, upload steps (6) complete with their
 * images; install (1) and run-time (2) steps complete when the app reports them. A completed step
 * earns its points.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TaskRoutes {
    static final int TASK_OFFLINE = -7003;
    /** The step cannot start: an earlier step is open or its wait has not passed. */
    static final int STEP_NOT_STARTABLE = -7005;
    static final int STEP_DONE = -7006;
    static final int NO_IMAGE = -7007;
    /** Waits shorter than this are answered as text, longer ones as an enable time. */
    private static final long TEXT_WAIT_SECONDS = 3600;

    private TaskRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        loadCatalogue(state);
        server.route("/v1/mw_tasks/categories", request -> withUser(request, user -> categories(state, user)));
        server.route("/v1/mw_tasks/list", request -> withUser(request, user -> list(state, user, request)));
        server.route("/v1/mw_tasks/detail", request -> withUser(request, user -> detail(state, user, request)));
        server.route("/v1/mw_tasks/steps/startable", request -> withUser(request, user -> startable(state, user, request)));
        server.route("/v1/mw_tasks/action", request -> withUser(request, user -> action(state, user, request)));
        server.route("/v1/mw_tasks/steps/uploadimage", request -> withUser(request, user -> upload(state, user, request)));
    }

    private interface UserRoute {
        Reply handle(StubState.User user);
    }

    private static Reply withUser(Request request, UserRoute route) {
        StubState.User user = request.user();
        return user == null ? Reply.code(Reply.TOKEN_INVALID) : route.handle(user);
    }

    private static void loadCatalogue(StubState state) {
        try {
            String json = new String(Files.readAllBytes(Paths.get("stubs/server/tasks.json")), StandardCharsets.UTF_8);
            JsonObject seed = ApiStubServer.GSON.fromJson(json, JsonObject.class);
            state.taskCategories.addAll(Arrays.asList(ApiStubServer.GSON.fromJson(seed.get("categories"), StubState.TaskCategory[].class)));
            state.tasks.addAll(Arrays.asList(ApiStubServer.GSON.fromJson(seed.get("tasks"), StubState.Task[].class)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stubs/server/tasks.json", e);
        }
    }

    /** The online tasks of a category that the user has not finished, highest priority first. */
    private static List<StubState.Task> listed(StubState state, StubState.User user, int category) {
        List<StubState.Task> result = new ArrayList<>();
        for (StubState.Task task : state.tasks) {
            if (task.category == category && !task.offline && state.openStep(user, task) != null) {
                result.add(task);
            }
        }
        result.sort(Comparator.comparingInt((StubState.Task t) -> -t.priority).thenComparingLong(t -> t.id));
        return result;
    }

    private static Reply categories(StubState state, StubState.User user) {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (StubState.TaskCategory category : state.taskCategories) {
            if (!listed(state, user, category.id).isEmpty()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", category.id);
                item.put("name", category.name);
                categories.add(item);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("categories", categories);
        return Reply.ok(data);
    }

    private static Reply list(StubState state, StubState.User user, Request request) {
        List<StubState.Task> tasks = listed(state, user, request.intParam("category_id", 0));
        int offset = Math.max(0, request.intParam("offset", 0));
        int end = Math.min(tasks.size(), offset + Math.max(1, request.intParam("limit", 10)));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < end; i++) {
            StubState.Task task = tasks.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", task.id);
            item.put("name", task.name);
            item.put("outline", task.outline);
            item.put("points", points(task));
            item.put("icon", task.icon);
            item.put("link", task.link == null ? "" : task.link);
            item.put("source", task.sdkAppId == null ? 0 : 1);
            item.put("app_id", task.sdkAppId);
            page.add(item);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("priority", request.intParam("priority", 0));
        meta.put("offset", Math.max(end, offset));
        meta.put("more", end < tasks.size() ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("meta", meta);
        data.put("data", page);
        return Reply.ok(data);
    }

    private static int points(StubState.Task task) {
        int points = 0;
        for (StubState.TaskStep step : task.steps) {
            points += step.points;
        }
        return points;
    }

    private static Reply detail(StubState state, StubState.User user, Request request) {
        StubState.Task task = state.task(request.intParam("adid", 0));
        if (task == null || task.offline) {
            return Reply.code(TASK_OFFLINE);
        }
        Map<String, Object> material = new LinkedHashMap<>();
        material.put("icon", task.icon);
        material.put("outline", task.outline);
        material.put("description", task.description);
        material.put("image", task.images);
        List<Map<String, Object>> steps = new ArrayList<>();
        for (int i = 0; i < task.steps.size(); i++) {
            StubState.TaskStep step = task.steps.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", step.id);
            item.put("adid", task.id);
            item.put("step", i + 1);
            item.put("click_id", clickId(user, step));
            item.put("click_url", step.link == null ? "" : step.link);
            item.put("description", step.description);
            item.put("tips", step.tips);
            item.put("points", step.points);
            item.put("is_complete", state.isCompleted(user, step) ? 1 : 0);
            item.put("package", step.packageName == null ? "" : step.packageName);
            item.put("app_experience_duration", step.duration);
            item.put("full_point_confirm_type", step.type);
            item.put("keywords", step.keywords);
            item.put("images", step.images);
            item.put("images_desp", step.imagesDescription);
            item.put("open_with_browser", step.openWithBrowser);
            steps.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", task.id);
        data.put("name", task.name);
        data.put("points", points(task));
        data.put("material", material);
        data.put("step", steps);
        return Reply.ok(data);
    }

    /** The id the app reports an install or a run time with. */
    static String clickId(StubState.User user, StubState.TaskStep step) {
        return "c" + user.uid + "-" + step.id;
    }

    /** Seconds until the step may start, 0 when it may start now; -1 when an earlier step is open. */
    private static long secondsToStart(StubState state, StubState.User user, StubState.Task task, StubState.TaskStep step) {
        int index = task.steps.indexOf(step);
        for (int i = 0; i < index; i++) {
            if (!state.isCompleted(user, task.steps.get(i))) {
                return -1;
            }
        }
        if (index == 0 || step.wait <= 0) {
            return 0;
        }
        long previousDone = state.progress(user, task.steps.get(index - 1).id).completedAt;
        long remainMillis = previousDone + step.wait * 1000 - System.currentTimeMillis();
        return remainMillis <= 0 ? 0 : (remainMillis + 999) / 1000;
    }

    private static StubState.TaskStep step(StubState.Task task, long stepId) {
        for (StubState.TaskStep step : task.steps) {
            if (step.id == stepId) {
                return step;
            }
        }
        return null;
    }

    private static Reply startable(StubState state, StubState.User user, Request request) {
        StubState.Task task = state.task(request.intParam("adid", 0));
        if (task == null || task.offline) {
            return Reply.code(TASK_OFFLINE);
        }
        StubState.TaskStep step = step(task, Long.parseLong("0" + request.param("step_id")));
        if (step == null || state.isCompleted(user, step)) {
            return Reply.code(STEP_DONE);
        }
        long remain = secondsToStart(state, user, task, step);
        if (remain < 0) {
            return Reply.code(STEP_NOT_STARTABLE);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("startable", remain == 0);
        if (remain > 0) {
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("server_current_time", System.currentTimeMillis() / 1000);
            time.put("remain", remain);
            Map<String, Object> requirement = new LinkedHashMap<>();
            requirement.put("type", 1);
            requirement.put("data", time);
            data.put("requirement", requirement);
            data.put("next_click_time", remain < TEXT_WAIT_SECONDS ? ((remain + 59) / 60) + " min" : "");
        }
        return Reply.ok(data);
    }

    private static Reply action(StubState state, StubState.User user, Request request) {
        StubState.Task task = state.task(request.intParam("adid", 0));
        if (task == null || task.offline) {
            return Reply.code(TASK_OFFLINE);
        }
        String stepId = request.param("step_id");
        StubState.TaskStep step = stepId.isEmpty() ? state.openStep(user, task) : step(task, Long.parseLong(stepId));
        if (step == null || state.isCompleted(user, step)) {
            return Reply.code(STEP_DONE);
        }
        if (secondsToStart(state, user, task, step) != 0) {
            return Reply.code(STEP_NOT_STARTABLE);
        }
        state.progress(user, step.id).startedAt = System.currentTimeMillis();
        if (step.type == 3 || step.type == 4) {
            state.completeStep(user, task, step);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("click_id", clickId(user, step));
        return Reply.ok(data);
    }

    private static Reply upload(StubState state, StubState.User user, Request request) {
        StubState.Task task = state.task(request.intParam("adid", 0));
        if (task == null || task.offline) {
            return Reply.code(TASK_OFFLINE);
        }
        int index = request.intParam("step", 0);
        if (index < 1 || index > task.steps.size()) {
            return Reply.code(STEP_NOT_STARTABLE);
        }
        StubState.TaskStep step = task.steps.get(index - 1);
        StubState.StepProgress progress = state.progress(user, step.id);
        if (progress.completedAt > 0) {
            return Reply.code(STEP_DONE);
        }
        if (step.type != 6 || progress.startedAt == 0) {
            return Reply.code(STEP_NOT_STARTABLE);
        }
        List<byte[]> files = request.parts.get("file");
        if (files == null || files.isEmpty()) {
            return Reply.code(NO_IMAGE);
        }
        progress.images.addAll(files);
        state.completeStep(user, task, step);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", files.size());
        return Reply.ok(data);
    }
}
