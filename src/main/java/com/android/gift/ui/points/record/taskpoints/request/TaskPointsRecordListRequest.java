package com.android.gift.ui.points.record.taskpoints.request;

import app.api.ResultCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 获取任务积分记录 request
 *
 */
public interface TaskPointsRecordListRequest {

    /**
     * 获取任务积分记录列表
     *
     * @param limit 每次请求获取限制数
     * @param offset 偏移量
     * @param callback 回调
     */
    void getTaskPointsRecordList(int limit, int offset, @NotNull ResultCallback<Object> callback);
}
