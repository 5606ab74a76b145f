/*
 * Part of the API server stand-in: the invite screen's share info and the counts of invited friends.
 */
package stubs.server;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InviteRoutes {
    private InviteRoutes() {
    }

    static void register(ApiStubServer server) {
        StubState state = server.state;
        server.route("/v1/mw_invitation/get_share_info", request -> {
            StubState.User user = request.user();
            if (user == null) {
                return Reply.code(Reply.TOKEN_INVALID);
            }
            StubState.InviteConfig config = state.invite;
            int invited = state.invitedBy(user.uid).size();
            Map<String, Object> data = new HashMap<>();
            data.put("code", user.inviteCode);
            data.put("url", config.linkBase + user.inviteCode);
            data.put("topic", config.topic);
            data.put("outline", config.outline);
            data.put("share_words", String.format(config.shareWords, user.inviteCode));
            data.put("rules_topic", config.rulesTopic);
            data.put("rules_detail", String.format(config.rulesDetail, AccountRoutes.INVITE_REWARD, config.friendsLimit));
            data.put("rules_topic_limit", config.rulesTopicLimit);
            data.put("rules_detail_limit", String.format(config.rulesDetailLimit, AccountRoutes.INVITE_REWARD, config.friendsLimit));
            data.put("friends_limit", config.friendsLimit);
            data.put("reach_friends_limit", invited >= config.friendsLimit);
            return Reply.ok(data);
        });
        server.route("/v1/mw_invitation/statistics", request -> {
            StubState.User user = request.user();
            if (user == null) {
                return Reply.code(Reply.TOKEN_INVALID);
            }
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            List<StubState.User> invited = state.invitedBy(user.uid);
            int today = 0;
            for (StubState.User friend : invited) {
                if (friend.createdAt >= midnight.getTimeInMillis()) {
                    today++;
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("total", invited.size());
            data.put("today", today);
            return Reply.ok(data);
        });
    }
}
