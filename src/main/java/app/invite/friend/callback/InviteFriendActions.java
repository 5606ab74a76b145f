package app.invite.friend.callback;

public interface InviteFriendActions {

     void onInviteClick();

     void onRuleClick();
}
