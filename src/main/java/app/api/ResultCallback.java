/*
 * Callback contract for a request: error with cause, status code, or typed success.
 */
package app.api;

public interface ResultCallback<DataType> {
    void onError(String message, Throwable throwable);

    void onStatus(int code);

    void onSuccess(int code, DataType data);
}
