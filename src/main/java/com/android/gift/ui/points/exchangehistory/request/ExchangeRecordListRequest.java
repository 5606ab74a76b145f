package com.android.gift.ui.points.exchangehistory.request;

import app.api.ResultCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 获取兑换记录列表 request
 *
 */
public interface ExchangeRecordListRequest {

    /**
     * 获取兑换记录列表
     *
     * @param limit 每次请求获取限制数
     * @param offset 偏移量
     * @param callback 回调
     */
    void getExchangeRecordList(int limit, int offset, @NotNull ResultCallback<Object> callback);
}
