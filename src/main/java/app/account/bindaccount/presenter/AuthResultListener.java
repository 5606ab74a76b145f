package app.account.bindaccount.presenter;

/**
 * Parameter order differs from the login calls: operator first, then IMSI, then IMEI.
 */
public interface AuthResultListener {
    void onAuthResult(String simOperator, String imsi, String imei);
}
