/*
 * Receives the outcome of the record list request: the parsed page, an error code, or an exception
 * with its message.
 */
package app.exchange.record.view;

import app.exchange.record.model.ExchangeRecordListEntity;

public interface ExchangeRecordView {

    void getExchangeRecordListSuccess(ExchangeRecordListEntity recordListEntity);

    void getExchangeRecordListError(int code);

    void getExchangeRecordListException(String message, Throwable t);

}
