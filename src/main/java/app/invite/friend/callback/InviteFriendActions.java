package app.invite.friend.callback;

/**
 * The invite screen's requests: the share info, and the counts of invited friends.
 */
public interface InviteFriendActions {

     void getInviteFriendContent();

     void getInviteFriendCount();
}
