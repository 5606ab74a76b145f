package app.invite.friend.model;

import j.c.c.u.b;

import java.io.Serializable;

/**
 * Invite screen content. It is Serializable with no serialVersionUID, so adding, removing or
 * retyping fields changes its serialized form.
 */
public final class InviteFriendContentData implements Serializable {
    @b("code")
    public String code;                            // 邀请码
    @b("outline")
    public String outline;
    @b("topic")                                    // 标题
    public String topic;
    @b("url")                                      // 链接
    public String url;
    @b("rules_topic")                             // 规则标题
    public String rulesTopic;
    @b("rules_detail")                            // 规则说明
    public String rulesDetail;
    @b("rules_topic_limit")                             // 规则标题
    public String rulesTopicLimit;
    @b("rules_detail_limit")                            // 规则说明
    public String rulesDetailLimit;
    @b("share_words")
    public String shareWords;                     //分享文案
    @b("reach_friends_limit")
    public boolean reachFriendsLimit;
    @b("friends_limit")
    public int friendsLimit;

}
