package app.account.bindaccount.presenter;

/**
 * The SIMs' IMSIs, IMEIs and operators, each joined with commas in the same SIM order.
 */
public interface AuthResultListener {
    void getPhonesByImsi(String imsiArr, String imeiArr, String simCarrierArr);
}
