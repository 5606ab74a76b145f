package app.account.loginverification.presenter;

/**
 * Callbacks for the login verification flow: code sent, verification failed, verification
 * succeeded.
 */
public interface LoginVerificationCallback {

    void onCodeSent(int returnCode, String returnMsg, String loginToken, int tokenTruelyTime, String timestamp);
    void onVerifyFailed(int returnCode, String returnMsg, String businessId, String timestamp, String mIccId, String phoneNumber, String t);
    void onVerifySuccess(String returnMsg, String businessId, String timestamp, String result, String t, int tokenInvalidTime);
}
