/*
 * Loads the user's points or checks for an update, each reporting through a ResultCallback.
 */
package app.points.presenter;

import app.api.ResultCallback;

public interface PointsPresenter {
    /**
     * 获取用户积分
     *
     * @param callback ResultCallback
     */
    void loadUserPoints(ResultCallback<Object> callback);

    void checkUpdate(ResultCallback<Object> callback);
}
