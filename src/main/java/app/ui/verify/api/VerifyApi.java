/*
 * Verification calls: bind a phone with a verify code and SIM fields, request a verify code, and
 * log in with phone, area and code.
 */
package app.ui.verify.api;

import app.api.ResultCallback;

public interface VerifyApi {
    void bindPhone(int isBind, String verifyCode, String phone, String imsi, String imei, String simOperator, String area, ResultCallback<Object> callback);

    void requestVerifyCode(String phone, String imsi, String imei, String simOperator, String area, int verifyType, ResultCallback<Object> callback);

    void loginWithVerifyCode(int loginType, String phone, String area, int needSms, String verifyCode, ResultCallback<Object> callback);
}
