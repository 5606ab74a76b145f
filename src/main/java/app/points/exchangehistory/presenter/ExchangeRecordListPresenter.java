package app.points.exchangehistory.presenter;

/**
 * 兑换记录列表presenter
 *
 */
public interface ExchangeRecordListPresenter {

    /**
     * 获取兑换记录列表
     */
    void getExchangeRecordList(int limit, int offset);
}
