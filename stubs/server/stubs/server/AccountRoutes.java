/*
 * Part of the API server stand-in: sign-up and sign-in, and the user's points.
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;

final class AccountRoutes {
    static final int NAME_TAKEN = -3020;
    static final int INVITE_CODE_INVALID = -3019;
    /** Points an inviter earns for each friend who signs up with the code. */
    static final int INVITE_REWARD = 100;

    private AccountRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        server.route("/v1/user/login", request -> {
            if ("2".equals(request.param("login_type"))) {
                return loginByName(state, request);
            }
            if ("0".equals(request.param("login_type"))) {
                return PhoneRoutes.loginByCode(state, request);
            }
            return Reply.code(-1);
        });
        server.route("/v1/mw_user/points", request -> {
            StubState.User user = request.user();
            if (user == null) {
                return Reply.code(Reply.TOKEN_INVALID);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("total", user.points);
            return Reply.ok(data);
        });
    }

    /** A name held by another device is taken; a new name signs up, with an invite code or none. */
    private static Reply loginByName(StubState state, Request request) {
        String name = request.param("user_name");
        String device = request.param("android_id");
        StubState.User user = state.userByName(name);
        if (user != null && !user.deviceId.equals(device)) {
            Map<String, Object> data = new HashMap<>();
            data.put("recommend_username", freeName(state, name));
            return Reply.of(NAME_TAKEN, data);
        }
        if (user == null) {
            String code = request.param("invitation_code");
            StubState.User inviter = code.isEmpty() ? null : state.userByInviteCode(code);
            if (!code.isEmpty() && inviter == null) {
                return Reply.code(INVITE_CODE_INVALID);
            }
            boolean rewarded = inviter != null && state.invitedBy(inviter.uid).size() < state.invite.friendsLimit;
            user = state.createUser(name, device);
            if (inviter != null) {
                user.invitedBy = inviter.uid;
            }
            if (rewarded) {
                state.award(inviter, StubState.PointsRecord.FROM_INVITE, INVITE_REWARD, name, user.uid);
            }
        }
        user.lastLogin = System.currentTimeMillis();
        return Reply.ok(session(user));
    }

    static Map<String, Object> session(StubState.User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", user.token);
        data.put("uid", user.uid);
        data.put("username", user.name);
        return data;
    }

    private static String freeName(StubState state, String name) {
        String base = name.length() > 12 ? name.substring(0, 12) : name;
        for (int n = 1; ; n++) {
            String candidate = base + n;
            if (state.userByName(candidate) == null) {
                return candidate;
            }
        }
    }
}
