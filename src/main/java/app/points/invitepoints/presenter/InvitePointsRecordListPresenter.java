package app.points.invitepoints.presenter;

/**
 * 邀请积分记录列表presenter
 *
 */
public interface InvitePointsRecordListPresenter {

    /**
     * 获取邀请积分记录列表
     */
    void getInvitePointsRecordList(int limit, int offset);
}
