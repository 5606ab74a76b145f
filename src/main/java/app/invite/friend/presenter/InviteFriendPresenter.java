/*
 * Contract for the two invite screen requests, each of which reports through the given
 * ResultCallback; InviteFriendPresenterImpl implements it.
 */
package app.invite.friend.presenter;

import app.api.ResultCallback;

public interface InviteFriendPresenter {

    /*
     * 获取邀请好友数量
     */
    void loadInviteFriendCount(ResultCallback<Object> callback);

    /**
     * 获取邀请内容
     *
     * @param callback ResultCallback
     */
    void loadInviteFriendContent(ResultCallback<Object> callback);
}
