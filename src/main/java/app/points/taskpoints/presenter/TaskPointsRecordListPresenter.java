package app.points.taskpoints.presenter;

/**
 * 任务积分记录列表presenter
 *
 */
public interface TaskPointsRecordListPresenter {

    /**
     * 获取任务积分记录列表
     */
    void getTaskPointsRecordList(int limit, int offset);
}
