/*
 * Gson-mapped share content for inviting friends: the invite code, the share text and link, two
 * pairs of rule titles and texts, and a friend limit with a flag for reaching it. It implements
 * Serializable, so Java serialization can carry the whole object.
 */
package app.invite.friend.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class InviteFriendContentData implements Serializable {
    @SerializedName("code")
    public String code;                            // 邀请码
    @SerializedName("outline")
    public String outline;
    @SerializedName("topic")                                    // 标题
    public String topic;
    @SerializedName("url")                                      // 链接
    public String url;
    @SerializedName("rules_topic")                             // 规则标题
    public String rulesTopic;
    @SerializedName("rules_detail")                            // 规则说明
    public String rulesDetail;
    /**
     * This _limit pair sits beside rules_topic and rules_detail as a second rule title and text.
     */
    @SerializedName("rules_topic_limit")                             // 规则标题
    public String rulesTopicLimit;
    @SerializedName("rules_detail_limit")                            // 规则说明
    public String rulesDetailLimit;
    @SerializedName("share_words")
    public String shareWords;                     //分享文案
    /**
     * reachFriendsLimit stays false when the key is absent.
     */
    @SerializedName("reach_friends_limit")
    public boolean reachFriendsLimit;
    @SerializedName("friends_limit")
    public int friendsLimit;

}
