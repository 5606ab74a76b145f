/*
 * Logging hooks for the verification flow, overloaded by argument shape: a code with a message;
 * phone, area and SIM fields of a code request or binding, with status or error; login fields with
 * need-SMS and status; and a message with error and detail.
 */
package app.ui.verify;

public interface VerifyLogger {
    void log(int code, String message);

    void log(int code, String phone, String area, String imsi, String imei, String simOperator);

    void log(int code, String verifyCode, String phone, String imsi, String imei, String simOperator, String area, int status);

    void log(int code, String verifyCode, String phone, String imsi, String imei, String simOperator, String area, String message, Throwable error);

    void log(String phone, int loginType, int needSms, int status);

    void log(String phone, String area, String verifyCode, int status, String message);

    void log(String phone, String imsi, String imei, String simOperator, String area, int verifyType);

    void log(String phone, String imsi, String imei, String simOperator, String area, String message, Throwable error);

    void log(String message, Throwable error, String detail);
}
