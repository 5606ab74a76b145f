/*
 * Invite screen callbacks: each of the two requests has a success variant, an int error code
 * variant, and an exception variant with a message and throwable.
 */
package app.invite.friend.view;

import app.invite.friend.model.InviteFriendContentData;

public interface InviteView {

    void getInviteFriendCount(int totalFriends, int todayFriends);

    void getInviteFriendCountErr(int code);

    void getInviteFriendCountException(String message, Throwable t);

    void getInviteFriendContent(InviteFriendContentData data);

    void getInviteFriendContentErr(int code);

    void getInviteFriendContentException(String message, Throwable t);
}
