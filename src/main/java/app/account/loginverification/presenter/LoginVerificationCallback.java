package app.account.loginverification.presenter;

/**
 * Requests of the verification screen: bind or re-verify a phone, ask for an SMS code, log in
 * with a code.
 */
public interface LoginVerificationCallback {

    void loginByVerifyCode(int type, String phoneNumber, String countryCode, int needSms, String verificationCode);
    void bindPhone(int isBind, String verifyCode, String phone, String imsi, String imei, String simCarrier, String countryCode);
    void getVerifyCode(String phone, String imsi, String imei, String simCarrier, String countryCode, int type);
}
